// Stand-in for afinal's HTTP upload (a library not to be had here): the request callback; every call comes on
// the main looper.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public AjaxCallBack() {
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
