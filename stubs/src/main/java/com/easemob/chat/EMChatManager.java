// Stand-in for the Easemob chat SDK (a chat service that can't be had here): keeps the signed-in user and
// the registered accounts in memory; no server is asked and no message ever arrives.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    /** Error code used when an account name is missing. */
    private static final int INVALID_USER_NAME = 101;

    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private volatile String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Signs the user in (there is no server to refuse it) and reports success on the calling thread. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout() {
        currentUser = null;
    }

    /** The signed-in user, or null when logged out. Read by the app's own DemoHXSDKHelper.isLogined(). */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Records the account; only a missing name is refused. */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.trim().isEmpty()) {
            throw new EaseMobException(INVALID_USER_NAME, "user name is empty");
        }
        accounts.put(username, password == null ? "" : password);
    }

    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }

    public void loadAllConversations() {
        // Nothing to load: conversations live only in memory.
    }

    /** No message is ever received here, so there is none to find. */
    public EMMessage getMessage(String msgId) {
        return null;
    }

    public EMConversation getConversation(String username) {
        if (username == null) {
            return null;
        }
        return conversations.computeIfAbsent(username, EMConversation::new);
    }
}
