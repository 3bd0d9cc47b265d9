/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Accounts: 104 register/login, /api/oauth_user.php, 105 profile, 106 logout, 107 avatar,
 * 604 new password, 920 image upload, 122 user details.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.*;

final class Accounts {
    private Accounts() {
    }

    /** Every key the login answer carries, all strings. */
    static final String[] LOGIN_KEYS = {"id", "username", "l_name", "mobile", "email", "weChatStr", "wechat",
            "avatar", "sex", "gender", "message", "full_name", "user_type", "nickname", "signed_type", "company_name",
            "province", "city", "address", "models", "number_plate", "phone", "inactive", "date_time", "count",
            "recommend_count", "integral", "star"};
    static final String[] LICENCES = {"driving_license", "driver_license", "card_license1", "card_license2",
            "licence", "insurance_card"};

    /** Keys the server owns; a registration cannot set them. */
    private static final java.util.Set<String> SERVER_KEYS = java.util.Set.of("id", "password", "interfaceType",
            "integral", "count", "recommend_count", "inactive", "date_time", "star", "message", "car_inactive",
            "platform", "platform_uid");

    static void register(StubServer s) {
        s.on(104, r -> r.s("interfaceType").equals("2") ? signUp(s, r) : login(s, r));
        s.onPath("/api/oauth_user.php", r -> oauth(s, r));
        s.on(105, r -> profile(s, r));
        s.on(106, r -> ok("退出成功"));
        s.on(107, r -> avatar(s, r));
        s.on(604, r -> newPassword(s, r));
        s.on(920, r -> {
            byte[] img = decodeImage(r.s("image"));
            if (img == null) return obj("status", 400, "url", "", "message", "上传失败");
            return obj("status", 200, "url", s.saveUpload("img", img, imageExt(img)), "message", "上传成功");
        });
        s.on(122, r -> {
            Map<String, String> u = s.user(r.s("user_id", "userid", "id"));
            if (u == null) return fail("没有该用户");
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"id", "username", "avatar", "full_name", "mobile", "email"}) d.put(k, v(u, k));
            d.put("wechat", v(u, "weChatStr"));
            for (String k : new String[]{"sex", "province", "city", "address", "user_type"}) d.put(k, v(u, k));
            d.put("star", Goods.star(s, v(u, "id")));
            return obj("status", 200, "message", "成功", "data", d);
        });
    }

    static Map<String, String> newUser(StubServer s) {
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : LOGIN_KEYS) u.put(k, "");
        for (String k : LICENCES) u.put(k, "");
        u.put("id", s.newId("user"));
        u.put("inactive", "0");
        u.put("date_time", now());
        u.put("count", "0");
        u.put("recommend_count", "0");
        u.put("integral", s.data.getProperty("integral", "100").trim());
        u.put("car_inactive", "0");
        s.users.add(u);
        return u;
    }

    static Map<String, String> byName(StubServer s, String name) {
        return find(s.users, "username", name);
    }

    /** Register: the answer is flat (the app reads it as Map<String,String>). */
    private static Object signUp(StubServer s, StubServer.Req r) {
        String name = r.s("username");
        if (name.isEmpty() || r.s("password").isEmpty())
            return obj("status", 400, "message", "用户名或密码为空");
        if (byName(s, name) != null) return obj("status", 400, "message", "此号码已注册过");
        Map<String, String> u = newUser(s);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (!SERVER_KEYS.contains(k)) u.put(k, e.getValue().trim());
        }
        u.put("password", sha256(r.s("password")));
        u.put("weChatStr", r.s("wechat", "weChatStr"));
        u.put("wechat", v(u, "weChatStr"));
        if (v(u, "mobile").isEmpty()) u.put("mobile", name);
        u.put("message", "");
        return obj("status", 200, "message", "注册成功", "id", u.get("id"));
    }

    private static Object login(StubServer s, StubServer.Req r) {
        Map<String, String> u = byName(s, r.s("username"));
        if (u == null) u = find(s.users, "mobile", r.s("username"));
        if (u == null || !sha256(r.s("password")).equals(v(u, "password"))) return fail("用户名或密码错误");
        u.put("count", Integer.toString(Integer.parseInt(v(u, "count").isEmpty() ? "0" : v(u, "count")) + 1));
        return obj("status", 200, "message", "登录成功", "data", loginData(s, u));
    }

    static Map<String, Object> loginData(StubServer s, Map<String, String> u) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : LOGIN_KEYS) d.put(k, v(u, k));
        d.put("gender", v(u, "sex"));
        d.put("wechat", v(u, "weChatStr"));
        d.put("star", Goods.star(s, v(u, "id")));
        return d;
    }

    private static Object oauth(StubServer s, StubServer.Req r) {
        String platform = r.s("platform"), uid = r.s("userid");
        Map<String, String> u = null;
        for (Map<String, String> x : s.users)
            if (!uid.isEmpty() && platform.equals(x.get("platform")) && uid.equals(x.get("platform_uid"))) u = x;
        if (u == null) {
            u = newUser(s);
            u.put("platform", platform);
            u.put("platform_uid", uid);
            u.put("user_type", "2");
            u.put("password", "");
        }
        if (!r.s("username").isEmpty()) u.put("l_name", r.s("username"));
        if (!r.s("userIcon").isEmpty()) u.put("avatar", r.s("userIcon"));
        String g = r.s("usergender");
        if (!g.isEmpty()) u.put("sex", g.equals("m") || g.equals("1") || g.equals("男") ? "1" : "0");
        return obj("status", 200, "message", obj("id", u.get("id")));
    }

    /** 105 in both shapes (AmendActivity: id, l_name, gender, weChatStr; PresonFragment: user_id, nickname, sex). */
    private static Object profile(StubServer s, StubServer.Req r) {
        Map<String, String> u = s.user(r.s("user_id", "id", "userid"));
        if (u == null) return fail("修改失败");
        String[][] fields = {{"l_name"}, {"nickname"}, {"sex", "gender"}, {"mobile"}, {"email"},
                {"weChatStr", "wechat"}, {"user_type"}, {"company_name"}, {"phone"}, {"province"}, {"city"},
                {"address"}, {"avatar"}};
        for (String[] f : fields) {
            String val = r.s(f);
            if (!val.isEmpty()) u.put(f[0], val); // empty values keep the stored one (the two shapes send different fields)
        }
        u.put("wechat", v(u, "weChatStr"));
        return ok("修改成功");
    }

    private static Object avatar(StubServer s, StubServer.Req r) {
        byte[] img = decodeImage(r.s("avatar", "image"));
        if (img == null) return obj("status", 400, "url", "", "message", "保存失败");
        String url = s.saveUpload("avatar", img, imageExt(img));
        Map<String, String> u = s.user(r.s("userid", "user_id"));
        if (u != null) u.put("avatar", url);
        return obj("status", 200, "url", url, "message", "保存成功");
    }

    private static Object newPassword(StubServer s, StubServer.Req r) {
        String name = r.s("username", "mobile");
        Map<String, String> u = byName(s, name);
        if (u == null) u = find(s.users, "mobile", name);
        String pw = r.s("password", "newpassword");
        if (u == null) return fail("该用户不存在");
        if (pw.isEmpty()) return fail("密码不能为空");
        u.put("password", sha256(pw));
        return ok("修改成功");
    }
}
