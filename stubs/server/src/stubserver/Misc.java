/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Misc: 101 banners, 102 More-page texts, 103 feedback, 118 / 119 applications,
 * 910 version check. Banners, texts and the latest version come from data.properties.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Misc {
    private Misc() {
    }

    static void register(StubServer s) {
        s.on(101, r -> {
            List<Object> rows = new ArrayList<>();
            for (int n = 1; n < 100; n++) {
                String image = s.data.getProperty("banner." + n + ".image");
                if (image == null) continue;
                rows.add(obj("id", s.data.getProperty("banner." + n + ".id", Integer.toString(n)).trim(),
                        "url", s.data.getProperty("banner." + n + ".url", "").trim(), "image", image.trim()));
            }
            return list(rows);
        });
        s.on(102, r -> obj("status", 200, "message", "成功", "data", obj("about", s.data.getProperty("about", ""),
                "help", s.data.getProperty("help", ""), "contact", s.data.getProperty("contact", ""))));
        s.on(103, r -> store(s, r, "feedback", "提交成功"));
        s.on(118, r -> store(s, r, "have_truck", "提交成功"));
        s.on(119, r -> store(s, r, "no_truck", "提交成功"));
        s.on(910, r -> {
            String latest = s.data.getProperty("version", "0").trim();
            if (compareVersions(latest, r.s("version")) <= 0) return fail("当前为最新版本");
            return obj("status", 200, "version", latest, "app_url", s.data.getProperty("app_url", "").trim(),
                    "message", s.data.getProperty("message", "").trim());
        });
    }

    /** Feedback and the have-truck / no-truck applications are kept as posted. */
    private static Object store(StubServer s, StubServer.Req r, String kind, String message) {
        Map<String, String> m = new LinkedHashMap<>(r.p);
        m.put("kind", kind);
        m.put("createtime", now());
        s.feedback.add(m);
        return ok(message);
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }
}
