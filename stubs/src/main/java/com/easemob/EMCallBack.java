// Stand-in for the Easemob chat SDK (a chat service that can't be had here): the callback of its calls.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
