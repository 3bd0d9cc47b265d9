/*
 * Keeps chat history in memory for the life of the process, keyed by conversation name, in one
 * static map shared by every caller.
 */
package com.example.newapp.Entity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息记录
 */
public class LiaoTianEntity {
	// 会话名-消息
	private static ConcurrentHashMap<String, CopyOnWriteArrayList<Message>> map = new ConcurrentHashMap<String, CopyOnWriteArrayList<Message>>();

	/**
	 * 从消息记录里面取出指定会话的聊天记录
	 * @param key 会话名
	 * @return 该会话的消息列表，没有记录时为 null
	 */
	public static CopyOnWriteArrayList<Message> getMessage(String key) {
		return map.get(key);
	}

	/**
	 * 保存消息记录
	 * @param key 会话名
	 * @param value 消息内容
	 */
	public static void addMessage(String key, Message value) {
		// A key's list is created on its first message, so getMessage returns null until then.
		// Callers receive the stored list itself, not a copy.
		CopyOnWriteArrayList<Message> msgs = map.get(key);
		if (msgs == null) {
			msgs = new CopyOnWriteArrayList<Message>();
			map.put(key, msgs);
		}
		msgs.add(value);
	}
}
