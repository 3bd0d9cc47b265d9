// Stand-in for the old WeChat SDK (a messaging app that can't be had here): hands out a handle whose
// registerApp does nothing and answers false, as there is no WeChat app to register with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
