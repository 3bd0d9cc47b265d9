package com.easemob.chatuidemo;

/**
 * 当前用户在聊天服务中的昵称和头像
 */
public class UserProfileManager {

	private String nickName;
	private byte[] avatar;

	public synchronized boolean updateParseNickName(String nickName) {
		this.nickName = nickName;
		return true;
	}

	public synchronized String uploadUserAvatar(byte[] data) {
		this.avatar = data;
		return null;
	}
}
