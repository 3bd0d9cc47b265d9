// Stand-in for ShareSDK (a third-party sign-in service that can't be had here): the platform's name.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
