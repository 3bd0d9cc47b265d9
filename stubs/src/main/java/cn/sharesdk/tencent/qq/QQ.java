// Stand-in for ShareSDK (a third-party sign-in service that can't be had here): the platform's name.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
