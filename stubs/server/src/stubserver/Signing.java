/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Long-term signing and follows: 129, 130, 131, 132, 133, 134, 136. In a follow,
 * to_user_id is the follower and form_user_id the user followed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Signing {
    private Signing() {
    }

    static final String[] APP_KEYS = {"name", "company", "mobile", "telphone", "card", "province", "city", "address"};

    static void register(StubServer s) {
        s.on(129, r -> {
            String c = city(r.s("city")), me = r.s("to_user_id");
            List<Object> rows = new ArrayList<>();
            for (int i = s.signings.size() - 1; i >= 0; i--) {
                Map<String, String> a = s.signings.get(i);
                Map<String, String> u = s.user(a.get("user_id"));
                if (u == null || !"1".equals(a.get("state"))) continue;
                if (!c.isEmpty() && !c.equals(city(a.get("city"))) && !c.equals(city(u.get("city")))) continue;
                Map<String, Object> row = profile(s, u);
                row.put("id", u.get("id"));
                row.put("name", v(a, "name"));
                row.put("company", v(a, "company"));
                if (!v(a, "province").isEmpty()) row.put("state", v(a, "province"));
                if (!v(a, "city").isEmpty()) row.put("city", v(a, "city"));
                row.put("code", following(s, me, u.get("id")) == null ? 0 : 1);
                rows.add(row);
            }
            List<Object> pg = page(rows, r.page());
            return pg.isEmpty() && r.page() == 1 ? fail("没有签约用户") : list(pg); // the app reads "no list" as none
        });
        s.on(130, r -> {
            String me = r.s("to_user_id"), other = r.s("form_user_id");
            if (s.user(me) == null || s.user(other) == null) return fail("关注失败");
            if (following(s, me, other) != null) return fail("已关注");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("to_user_id", me);
            f.put("form_user_id", other);
            f.put("createtime", now());
            s.follows.add(f);
            return ok("关注成功");
        });
        s.on(132, r -> {
            Map<String, String> f = following(s, r.s("to_user_id"), r.s("form_user_id"));
            if (f == null) return fail("尚未关注");
            s.follows.remove(f);
            return ok("取消关注成功");
        });
        s.on(131, r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = s.follows.size() - 1; i >= 0; i--) {
                Map<String, String> f = s.follows.get(i);
                Map<String, String> u = s.user(f.get("form_user_id"));
                if (u == null || !f.get("to_user_id").equals(r.s("to_user_id"))) continue;
                Map<String, Object> row = profile(s, u);
                row.put("user_id", u.get("id"));
                row.put("face", v(u, "avatar"));
                rows.add(row);
            }
            // no list when the user follows nobody: the app then says "您还没有关注过用户"
            if (rows.isEmpty()) return obj("status", 200, "message", "您还没有关注过用户");
            return list(page(rows, r.page()));
        });
        s.on(133, r -> {
            String uid = r.s("userid", "user_id");
            if (uid.isEmpty()) return fail("提交失败");
            Map<String, String> a = application(s, uid);
            for (String k : APP_KEYS) a.put(k, r.s(k));
            a.put("state", "0");
            a.put("reason", "");
            a.put("createtime", now());
            Map<String, String> u = s.user(uid);
            String seeded = s.data.getProperty("signing." + uid,
                    u == null ? null : s.data.getProperty("signing." + v(u, "username")));
            if (seeded != null && seeded.trim().matches("[012](,.*)?")) {
                String[] d = seeded.split(",", 2);
                a.put("state", d[0].trim());
                a.put("reason", d.length > 1 ? d[1].trim() : "");
            }
            return ok("提交成功");
        });
        s.on(134, r -> {
            Map<String, String> a = find(s.signings, "user_id", r.s("user_id", "userid"));
            if (a == null) return fail("您还没有申请长期签约");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("state", Integer.parseInt(a.get("state")));
            for (String k : APP_KEYS) row.put(k, v(a, k));
            row.put("user_id", a.get("user_id"));
            return list(List.of(row));
        });
        s.on(136, r -> {
            Map<String, String> a = find(s.signings, "user_id", r.s("user_id", "userid"));
            if (a == null || !"2".equals(a.get("state"))) return fail("没有驳回记录");
            return ok(v(a, "reason").isEmpty() ? "申请被驳回" : a.get("reason"));
        });
    }

    /** The operator's decision; with no application yet, one is made from the user's profile. */
    static void decide(StubServer s, String userId, int state, String reason) {
        Map<String, String> a = find(s.signings, "user_id", userId);
        if (a == null) {
            Map<String, String> u = s.user(userId);
            a = application(s, userId);
            a.put("name", Goods.name(u));
            a.put("company", v(u, "company_name"));
            for (String k : new String[]{"mobile", "province", "city", "address"}) a.put(k, v(u, k));
            a.put("telphone", v(u, "phone"));
            a.put("card", "");
            a.put("createtime", now());
        }
        a.put("state", Integer.toString(state));
        a.put("reason", reason == null ? "" : reason);
    }

    private static Map<String, String> application(StubServer s, String userId) {
        Map<String, String> a = find(s.signings, "user_id", userId);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("user_id", userId);
            s.signings.add(a);
        }
        return a;
    }

    static Map<String, String> following(StubServer s, String follower, String followed) {
        for (Map<String, String> f : s.follows)
            if (f.get("to_user_id").equals(follower) && f.get("form_user_id").equals(followed)) return f;
        return null;
    }

    /** The public profile rows of 129/131 carry: username, avatar, province as state, city, follower count. */
    private static Map<String, Object> profile(StubServer s, Map<String, String> u) {
        int followers = 0;
        for (Map<String, String> f : s.follows) if (f.get("form_user_id").equals(u.get("id"))) followers++;
        return obj("username", v(u, "username"), "avatar", v(u, "avatar"), "state", v(u, "province"),
                "city", v(u, "city"), "count", Integer.toString(followers), "star", Goods.star(s, u.get("id")));
    }
}
