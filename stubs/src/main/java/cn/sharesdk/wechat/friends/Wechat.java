// Stand-in for ShareSDK (a third-party sign-in service that can't be had here): the platform's name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
