// Stand-in for ShareSDK (a third-party sign-in service that can't be had here): a platform that never signs
// anyone in. authorize() and showUser() post onCancel to the main looper, so a listener set afterwards hears it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void authorize() {
        postCancel(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        postCancel(ACTION_USER_INFOR);
    }

    public PlatformDb getDb() {
        return db;
    }

    private void postCancel(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l != null) {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }
}
