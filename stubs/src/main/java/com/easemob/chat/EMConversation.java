// Stand-in for the Easemob chat SDK (a chat service that can't be had here): a conversation held in memory.
package com.easemob.chat;

public class EMConversation {
    private final String username;

    EMConversation(String username) {
        this.username = username;
    }
}
