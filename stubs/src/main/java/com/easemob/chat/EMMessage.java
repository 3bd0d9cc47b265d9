// Stand-in for the Easemob chat SDK (a chat service that can't be had here): a message held in memory.
package com.easemob.chat;

public class EMMessage {
    public enum ChatType { Chat, GroupChat }

    private final ChatType chatType;
    private final String to;

    EMMessage(ChatType chatType, String to) {
        this.chatType = chatType;
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getTo() {
        return to;
    }
}
