// Stand-in for the old WeChat SDK (a messaging app that can't be had here): the app handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
