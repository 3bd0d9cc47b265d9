// Stand-in for ShareSDK (a third-party sign-in service that can't be had here): no one is signed in, so every
// field is null.
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String getPlatformNname() {
        return null;
    }
}
