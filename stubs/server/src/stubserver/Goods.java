/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Goods: the current flow (800-808, 852, 853, 856) and the older flow (207, 206, 205,
 * 108, 109, 602, 115, 116, 601, 117, 120, 128), over one goods store, quotes and ratings.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Goods {
    private Goods() {
    }

    /** The keys of a goods row in the current flow; every row carries all of them as strings. */
    static final String[] KEYS = {"id", "user_id", "titleStr", "car_type", "pickupProvince", "pickupCity",
            "pickupAddrStr", "deliveryProvince", "deliveryCity", "deliveryAddrStr", "delivery_date", "delivery_time",
            "closing_time", "contactName", "cellphone", "distribution_num", "shipmentType", "volumeStr", "weightStr",
            "description", "loading", "thumb_img", "car_img", "car_video", "tender_num", "status", "score_status",
            "to_user_id", "offer_start_on", "biddstatus", "inactive"};
    /** Current-flow name and older-flow name of the same value; each fills the other when empty. */
    static final String[][] ALIASES = {{"pickupProvince", "collec_province"}, {"pickupCity", "collec_city"},
            {"pickupAddrStr", "collec_cal_address"}, {"deliveryProvince", "deli_province"},
            {"deliveryCity", "deli_city"}, {"deliveryAddrStr", "deli_cal_address"}, {"car_video", "video"}};
    /** Older-flow fields that 109 answers as one-element arrays. */
    static final String[] ARRAYS = {"item_description", "num_loads", "lenth", "lenth_unit", "width", "width_unit",
            "height", "height_unit", "weight", "weight_unit", "make", "model", "working", "type_boat", "boat_num",
            "haulage_description", "packaging_description", "pet_breed", "num_animals", "valid_passport"};

    static void register(StubServer s) {
        s.on(800, r -> publish(s, r, false));
        s.on(207, r -> publish(s, r, true));
        s.on(801, r -> {
            String from = city(r.s("pickupCity")), to = city(r.s("deliveryCity")), bidd = r.s("biddstatus");
            String one = r.s("typeone").equals("0") ? "" : r.s("typeone");
            String two = r.s("typetwo").equals("0") ? "" : r.s("typetwo");
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> g : newest(s.goods))
                if (!"1".equals(g.get("inactive")) && fits(from, city(g.get("pickupCity")))
                        && fits(to, city(g.get("deliveryCity"))) && fits(bidd, v(g, "biddstatus"))
                        && fits(one, v(g, "category_id")) && fits(two, v(g, "subcategory_id")))
                    rows.add(row(s, g, ""));
            return obj("status", 200, "message", "成功查询货源列表", "list", page(rows, r.page()));
        });
        s.on(802, r -> details(s, s.goodsById(r.s("id")), r.s("user_id")));
        s.on(128, r -> details(s, s.goodsById(r.s("id")), null));
        s.on(804, r -> payForContact(s, r));
        s.on(852, r -> quote(s, r));
        s.on(805, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> g : newest(s.goods))
                if (g.get("user_id").equals(r.s("user_id"))) {
                    Map<String, Object> row = row(s, g, null);
                    row.put("bidok", "");
                    rows.add(row);
                }
            return myList(rows, r.page());
        });
        s.on(853, r -> {
            String me = r.s("user_id");
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> g : newest(s.goods)) {
                Map<String, String> q = quoteOf(s, g.get("id"), me);
                if (q == null) continue;
                Map<String, Object> row = row(s, g, me);
                row.put("bidok", q.get("bidok"));
                row.put("goods_price", q.get("goods_price"));
                row.put("score_status", rated(s, g.get("id"), me) ? "1" : "0");
                rows.add(row);
            }
            return myList(rows, r.page());
        });
        s.on(806, r -> bids(s, r));
        s.on(803, r -> {
            Map<String, String> g = s.goodsById(r.s("goods_id"));
            if (g == null || !g.get("user_id").equals(r.s("user_id"))) return fail("选标失败");
            return select(s, g, r.s("to_user_id")) ? ok("选标成功") : fail("选标失败");
        });
        s.on(807, r -> {
            Map<String, String> g = s.goodsById(r.s("goods_id"));
            if (g == null || !g.get("user_id").equals(r.s("user_id")) || !"3".equals(g.get("status")))
                return fail("收货失败");
            g.put("status", "4");
            return ok("收货成功");
        });
        s.on(808, r -> rate(s, r, r.s("user_id"), r.s("to_user_id")));
        s.on(856, r -> rate(s, r, r.s("to_user_id"), r.s("user_id")));
        // ---- older flow ----
        s.on(206, r -> {
            byte[] img = decodeImage(r.s("image"));
            if (img == null) return obj("status", 400, "url", "", "message", "上传失败");
            return obj("status", 200, "url", s.saveUpload("img", img, imageExt(img)), "message", "上传成功");
        });
        s.on(205, r -> {
            byte[] f = r.files.get("file");
            if (f == null || f.length == 0) return obj("status", 400, "message", "视频上传失败");
            String name = r.p.getOrDefault("file", "");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "mp4";
            if (!ext.matches("[a-z0-9]{1,5}")) ext = "mp4";
            return obj("url", s.saveUpload("video", f, ext), "status", 200, "message", "视频上传成功");
        });
        s.on(108, r -> {
            String me = r.s("user_id"), bidd = r.s("biddstatus");
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> g : newest(s.goods))
                if ((me.isEmpty() || me.equals(g.get("user_id")))
                        && (bidd.isEmpty() || bidd.equals(g.get("biddstatus")))) rows.add(older(g));
            return list(page(rows, r.page()));
        });
        s.on(109, r -> {
            Map<String, String> g = s.goodsById(r.s("delivery_id", "id"));
            if (g == null) return fail("获取详情失败，请稍后再试");
            return obj("status", 200, "message", "成功", "data", olderDetails(g));
        });
        s.on(602, r -> {
            Map<String, String> g = s.goodsById(r.s("delivery_id"));
            if (g == null) return fail("下架失败");
            g.put("inactive", "1");
            return ok("下架成功");
        });
        s.on(115, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> q : s.quotes)
                if (q.get("goods_id").equals(r.s("delivery_id"))) {
                    Map<String, String> u = s.user(q.get("user_id"));
                    rows.add(obj("quote_id", q.get("id"), "user_id", q.get("user_id"), "linkman", name(u),
                            "phone", v(u, "mobile"), "price", q.get("goods_price"), "quote_status", q.get("state"),
                            "createtime", q.get("createtime")));
                }
            return list(page(rows, r.page()));
        });
        s.on(116, r -> {
            Map<String, String> g = s.goodsById(r.s("delivery_id"));
            boolean done = g != null && select(s, g, r.s("transporter_id"));
            return done ? ok("已选中该竞标者") : fail("操作失败");
        });
        s.on(601, r -> {
            Map<String, String> q = quoteOf(s, r.s("delivery_id"), r.s("transporter_id"));
            if (q == null || !"active".equals(q.get("state"))) return fail("操作失败");
            q.put("state", "unsuccessful");
            q.put("bidok", "2");
            return ok("已拒绝该竞标者");
        });
        s.on(117, r -> bidder(s, r));
        s.on(120, r -> {
            String me = r.s("user_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> g : newest(s.goods)) {
                Map<String, String> q = quoteOf(s, g.get("id"), me);
                if (q == null) continue;
                Map<String, Object> row = older(g);
                row.put("quote_status", q.get("state"));
                row.put("goods_price", q.get("goods_price"));
                rows.add(row);
            }
            return list(page(rows, r.page()));
        });
    }

    // ---- publishing ----
    private static Object publish(StubServer s, StubServer.Req r, boolean older) {
        if (r.s("user_id").isEmpty()) return fail("发布失败");
        Map<String, String> g = new LinkedHashMap<>();
        for (String k : KEYS) g.put(k, "");
        for (Map.Entry<String, String> e : r.p.entrySet()) g.put(e.getKey(), e.getValue().trim());
        g.put("id", s.newId("goods"));
        g.put("status", "1");
        g.put("tender_num", "0");
        g.put("score_status", "0");
        g.put("to_user_id", "");
        g.put("inactive", "0");
        g.put("offer_start_on", now());
        g.put("flow", older ? "207" : "800");
        List<String> pics = split(r.s(older ? "pictures" : "car_img"));
        g.put("car_img", String.join(",", pics));
        g.put("thumb_img", pics.isEmpty() ? "" : pics.get(0));
        if (older) {
            g.put("pictures", String.join(",", pics));
            if (g.get("biddstatus").isEmpty()) g.put("biddstatus", "0");
            if (g.get("titleStr").isEmpty()) g.put("titleStr", v(g, "description"));
        } else {
            g.put("biddstatus", "0");
            g.put("category_id", "1"); // JiaJuActivity is the 家具 form
        }
        for (String[] a : ALIASES) {
            if (v(g, a[0]).isEmpty()) g.put(a[0], v(g, a[1]));
            if (v(g, a[1]).isEmpty()) g.put(a[1], v(g, a[0]));
        }
        s.goods.add(g);
        return obj("status", 200, "message", "发布成功", "id", g.get("id"));
    }

    /** A filter value: empty means any. */
    private static boolean fits(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** Unix seconds as the screens print them: a date, for delivery_time a date and time; other text as is. */
    private static String shown(String key, String value) {
        if (!value.matches("\\d{1,12}")) return value;
        String pattern = key.equals("delivery_time") ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(value) * 1000));
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static List<Map<String, String>> newest(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((Map<String, String> m) -> Long.parseLong(v(m, "offer_start_on").isEmpty() ? "0"
                : v(m, "offer_start_on"))).thenComparing(m -> Integer.parseInt(m.get("id"))).reversed());
        return out;
    }

    /**
     * A goods row in the current flow (801, 802, 805, 853): every key of KEYS as a string, the dates as
     * text; the phone is masked unless the viewer (null = anyone) owns, won or paid for the goods.
     */
    static Map<String, Object> row(StubServer s, Map<String, String> g, String viewer) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : KEYS) row.put(k, v(g, k));
        for (String k : new String[]{"delivery_date", "delivery_time", "closing_time"}) row.put(k, shown(k, v(g, k)));
        row.put("score_status", rated(s, g.get("id"), g.get("user_id")) ? "1" : "0");
        row.put("delivery_id", g.get("id"));
        String phone = v(g, "cellphone");
        if (!reveals(s, g, viewer)) row.put("cellphone",
                phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : "****");
        return row;
    }

    static boolean reveals(StubServer s, Map<String, String> g, String viewer) {
        return viewer == null || !viewer.isEmpty() && (viewer.equals(g.get("user_id"))
                || viewer.equals(g.get("to_user_id")) || s.paidViews.contains(viewer + "/" + g.get("id")));
    }

    /** A goods row in the older flow (108, 120). */
    static Map<String, Object> older(Map<String, String> g) {
        return obj("delivery_id", g.get("id"), "user_id", g.get("user_id"), "collec_town_city", v(g, "collec_city"),
                "deli_town_city", v(g, "deli_city"), "offer_start_on", v(g, "offer_start_on"),
                "description", v(g, "description"), "biddstatus", v(g, "biddstatus"), "inactive", v(g, "inactive"),
                "status", v(g, "status"));
    }

    private static Map<String, Object> olderDetails(Map<String, String> g) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("delivery_id", g.get("id"));
        d.put("inactive", num(v(g, "inactive")));
        d.put("biddstatus", num(v(g, "biddstatus")));
        d.put("pictures", split(v(g, "pictures").isEmpty() ? v(g, "car_img") : v(g, "pictures")));
        d.put("video", v(g, "video"));
        for (String k : new String[]{"deli_cal_address", "collec_cal_address", "user_id", "description", "emailStr",
                "weChatStr", "cellphone", "company", "priceStr", "contactName", "collec_province", "collec_city",
                "deli_province", "deli_city", "offer_start_on"})
            d.put(k, v(g, k));
        d.put("category_id", v(g, "category_id").isEmpty() ? "0" : v(g, "category_id"));
        d.put("subcategory_id", v(g, "subcategory_id").isEmpty() ? "0" : v(g, "subcategory_id"));
        for (String k : ARRAYS) d.put(k, List.of(v(g, k + "[0]").isEmpty() ? v(g, k) : v(g, k + "[0]")));
        return d;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 802/128: the goods with every key (802 masks the phone, see row) and the number click: 1 once shown. */
    private static Object details(StubServer s, Map<String, String> g, String viewer) {
        if (g == null) return fail("没有该货源");
        Map<String, Object> d = row(s, g, viewer);
        d.put("click", reveals(s, g, viewer) ? 1 : 0);
        return obj("status", 200, "message", "成功", "data", d);
    }

    private static Object payForContact(StubServer s, StubServer.Req r) {
        Map<String, String> g = s.goodsById(r.s("goods_id"));
        Map<String, String> u = s.user(r.s("user_id"));
        if (g == null || u == null) return fail("积分不足");
        String key = u.get("id") + "/" + g.get("id");
        if (s.paidViews.contains(key) || u.get("id").equals(g.get("user_id")))
            return obj("status", 200, "message", "已查看", "integral", v(u, "integral"));
        int points = num(v(u, "integral"));
        if (points < 10) return obj("status", 400, "message", "积分不足", "integral", Integer.toString(points));
        u.put("integral", Integer.toString(points - 10));
        s.paidViews.add(key);
        return obj("status", 200, "message", "扣除10积分", "integral", u.get("integral"));
    }

    // ---- quotes ----
    static Map<String, String> quoteOf(StubServer s, String goodsId, String userId) {
        for (Map<String, String> q : s.quotes)
            if (q.get("goods_id").equals(goodsId) && q.get("user_id").equals(userId)) return q;
        return null;
    }

    private static Object quote(StubServer s, StubServer.Req r) {
        Map<String, String> g = s.goodsById(r.s("goods_id"));
        String bidder = r.s("user_id"), price = r.s("goods_price");
        if (g == null || s.user(bidder) == null || bidder.equals(g.get("user_id")) || price.isEmpty()
                || num(g.get("status")) >= 3 || "1".equals(g.get("inactive")))
            return fail("报价失败");
        Map<String, String> q = quoteOf(s, g.get("id"), bidder);
        if (q == null) {
            q = new LinkedHashMap<>();
            q.put("id", s.newId("quote"));
            q.put("goods_id", g.get("id"));
            q.put("user_id", bidder);
            s.quotes.add(q);
            g.put("tender_num", Integer.toString(num(g.get("tender_num")) + 1));
        }
        q.put("goods_price", price);
        q.put("state", "active");
        q.put("bidok", "0");
        q.put("createtime", now());
        if ("1".equals(g.get("status"))) g.put("status", "2");
        return ok("报价成功");
    }

    /** 803/116: the bidder's quote wins, the others lose, and the goods waits for delivery. */
    private static boolean select(StubServer s, Map<String, String> g, String bidder) {
        if (quoteOf(s, g.get("id"), bidder) == null || num(g.get("status")) >= 3) return false;
        for (Map<String, String> q : s.quotes)
            if (q.get("goods_id").equals(g.get("id"))) {
                boolean win = q.get("user_id").equals(bidder);
                q.put("state", win ? "approved" : "unsuccessful");
                q.put("bidok", win ? "1" : "2");
            }
        g.put("status", "3");
        g.put("to_user_id", bidder);
        return true;
    }

    private static Object myList(List<Object> rows, int page) {
        List<Object> pg = page(rows, page);
        return obj("status", 200, "message", page > 1 && pg.isEmpty() ? "亲没有了" : "成功", "list", pg);
    }

    private static Object bids(StubServer s, StubServer.Req r) {
        Map<String, String> g = s.goodsById(r.s("goods_id"));
        if (g == null || !g.get("user_id").equals(r.s("user_id"))) return fail("未知错误");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> q : s.quotes) {
            if (!q.get("goods_id").equals(g.get("id"))) continue;
            Map<String, String> u = s.user(q.get("user_id"));
            Map<String, Object> row = obj("quote_id", q.get("id"), "user_id", q.get("user_id"),
                    "goods_price", q.get("goods_price"), "bidok", q.get("bidok"), "quote_status", q.get("state"));
            for (String k : new String[]{"full_name", "email", "number_plate", "address", "avatar", "mobile",
                    "username"}) row.put(k, v(u, k));
            row.put("wechat", v(u, "weChatStr"));
            row.put("models", Vehicles.modelsCode(v(u, "models")));
            row.put("star", star(s, q.get("user_id")));
            List<String> tags = topTags(s, q.get("user_id"));
            for (int i = 0; i < 3; i++) row.put("tag_" + (i + 1), i < tags.size() ? tags.get(i) : "");
            rows.add(row);
        }
        return list(r.has("pagenum") ? page(rows, r.page()) : rows);
    }

    private static Object bidder(StubServer s, StubServer.Req r) {
        Map<String, String> q = find(s.quotes, "id", r.s("quote_id"));
        if (q == null) q = find(s.quotes, "user_id", r.s("userid"));
        Map<String, String> u = q == null ? s.user(r.s("userid")) : s.user(q.get("user_id"));
        String sex = v(u, "sex");
        Map<String, Object> d = obj("linkman", name(u), "phone", v(u, "mobile"), "price", v(q, "goods_price"),
                "username", v(u, "username"), "mobile", v(u, "mobile"),
                "gender", sex.equals("1") || sex.equals("m") ? "男" : sex.isEmpty() ? "" : "女",
                "state", v(u, "province"), "city", v(u, "city"), "email", v(u, "email"),
                "weChatStr", v(u, "weChatStr"), "user_id", v(u, "id"), "avatr", v(u, "avatar"));
        return obj("status", u == null ? 400 : 200, "message", u == null ? "没有该竞标者" : "成功", "data", d);
    }

    static String name(Map<String, String> u) {
        return !v(u, "full_name").isEmpty() ? v(u, "full_name") : !v(u, "nickname").isEmpty() ? v(u, "nickname")
                : v(u, "username");
    }

    // ---- ratings ----
    private static Object rate(StubServer s, StubServer.Req r, String rater, String ratee) {
        Map<String, String> g = s.goodsById(r.s("goods_id"));
        if (g == null || rater.isEmpty() || ratee.isEmpty()) return fail("评分失败，未知错误");
        if (rated(s, g.get("id"), rater)) return obj("status", 401, "message", "只能评分一次");
        if (!"4".equals(g.get("status"))) return fail("评分失败，未知错误");
        Map<String, String> x = new LinkedHashMap<>();
        x.put("id", s.newId("rating"));
        x.put("goods_id", g.get("id"));
        x.put("rater", rater);
        x.put("ratee", ratee);
        x.put("star", Integer.toString(Math.max(0, Math.min(5, num(r.s("star"))))));
        for (String k : new String[]{"tag_1", "tag_2", "tag_3", "content"}) x.put(k, r.s(k));
        x.put("createtime", now());
        s.ratings.add(x);
        if (rater.equals(g.get("user_id"))) g.put("score_status", "1");
        return ok("评分成功");
    }

    static boolean rated(StubServer s, String goodsId, String rater) {
        for (Map<String, String> x : s.ratings)
            if (x.get("goods_id").equals(goodsId) && x.get("rater").equals(rater)) return true;
        return false;
    }

    /** Rounded average of the stars the user received (ratings without a star are left out), or "0". */
    static String star(StubServer s, String userId) {
        int sum = 0, n = 0;
        for (Map<String, String> x : s.ratings)
            if (x.get("ratee").equals(userId) && num(x.get("star")) > 0) {
                sum += num(x.get("star"));
                n++;
            }
        return n == 0 ? "0" : Long.toString(Math.round((double) sum / n));
    }

    /** The user's most frequent received tags, most frequent first. */
    static List<String> topTags(StubServer s, String userId) {
        Map<String, Integer> tally = new LinkedHashMap<>();
        for (Map<String, String> x : s.ratings)
            if (x.get("ratee").equals(userId))
                for (String k : new String[]{"tag_1", "tag_2", "tag_3"})
                    if (!v(x, k).isEmpty()) tally.merge(v(x, k), 1, Integer::sum);
        List<String> tags = new ArrayList<>(tally.keySet());
        tags.sort((a, b) -> tally.get(b) - tally.get(a));
        return tags;
    }
}
