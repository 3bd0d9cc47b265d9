/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Vehicles and car owners: 850, 851, 110 (the user's 402 car sources), 111, 113
 * (/api/transportapi.php), and the same-city car sources 402 / 403.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Vehicles {
    private Vehicles() {
    }

    static final String[] MODELS = {"大型车", "小型车", "面包车", "金杯", "高拦车"};
    static final String[] CITY_CAR_KEYS = {"userid", "carno", "depart", "purpose", "phone", "typeid", "city", "carhost",
            "cardescribe"};

    /** The model code "1".."5" from the registration text (大型车 ...), or the code itself. */
    static String modelsCode(String models) {
        String m = models == null ? "" : models.trim();
        if (m.matches("\\d+")) return m;
        for (int i = 0; i < MODELS.length; i++) if (m.contains(MODELS[i])) return Integer.toString(i + 1);
        return "";
    }

    static void register(StubServer s) {
        s.on(850, r -> {
            String c = city(r.s("city")), models = modelsCode(r.s("models"));
            List<Object> rows = new ArrayList<>();
            for (int i = s.users.size() - 1; i >= 0; i--) {
                Map<String, String> u = s.users.get(i);
                if (!"1".equals(u.get("user_type")) || "1".equals(u.get("car_inactive"))) continue;
                if (!c.isEmpty() && !c.equals(city(u.get("city")))) continue;
                if (!models.isEmpty() && !models.equals(modelsCode(u.get("models")))) continue;
                Map<String, Object> row = owner(s, u);
                for (String k : Accounts.LICENCES) row.put(k, v(u, k).isEmpty() ? "0" : "1");
                rows.add(row);
            }
            return list(page(rows, r.page()));
        });
        s.on(851, r -> {
            Map<String, String> u = s.user(r.s("user_id"));
            return u == null ? fail("没有该车主") : obj("status", 200, "message", "成功", "data", owner(s, u));
        });
        s.on(110, r -> {
            List<Object> rows = new ArrayList<>();
            // the car sources the user published (402, PublishActivity "发布车源") are the user's vehicle sources
            for (int i = s.cityCars.size() - 1; i >= 0; i--) {
                Map<String, String> c = s.cityCars.get(i);
                if (!r.s("user_id").isEmpty() && r.s("user_id").equals(c.get("userid")) && !"1".equals(c.get("inactive")))
                    rows.add(obj("id", c.get("id"), "user_id", c.get("userid"), "pickupProvince", "",
                            "pickupCity", c.get("city"), "pickupArea", "", "pickupAddrStr", c.get("depart"),
                            "deliveryProvince", "", "deliveryCity", c.get("city"), "deliveryArea", "",
                            "deliveryAddrStr", c.get("purpose"), "publishDate", c.get("createtime"),
                            "truckNumber", c.get("carno"), "cellphone", c.get("phone")));
            }
            return list(page(rows, r.page()));
        });
        s.on(111, r -> {
            Map<String, String> u = s.user(r.s("id"));
            if (u == null) return fail("没有该车源");
            // every key VehicleDetailsActivity.setView reads (getString throws on a missing one); a car
            // owner has no posted route, so those stay empty and truckType is the registered model text
            Map<String, Object> d = obj("id", u.get("id"), "user_id", u.get("id"),
                    "titleStr", "", "truckNumber", v(u, "number_plate"), "cartype", "", "truckType", v(u, "models"),
                    "contactName", Goods.name(u), "companyName", v(u, "company_name"), "cellphone", v(u, "mobile"),
                    "weChat", v(u, "weChatStr"), "emailStr", v(u, "email"), "inactive", v(u, "car_inactive"),
                    "description", "");
            for (String k : new String[]{"truckvedio", "truckPicture", "fbtype", "truckVolStr", "lenth",
                    "pickupAddrStr", "deliveryAddrStr", "weightVolAvailableStr", "priceStr", "expireDate"})
                d.put(k, "");
            return obj("status", 200, "message", "成功", "data", d);
        });
        s.on(113, r -> {
            // the driver leaves the vehicle list (850), the user's car sources leave 110 and 403
            String id = r.s("id", "user_id", "userid", "Vehicleid");
            Map<String, String> u = s.user(id);
            if (u == null) return fail("下架失败");
            u.put("car_inactive", "1");
            for (Map<String, String> c : s.cityCars) if (id.equals(c.get("userid"))) c.put("inactive", "1");
            return obj("status", "200", "message", "下架成功"); // read as (String) status
        });
        s.on(402, r -> {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("id", s.newId("citycar"));
            for (String k : CITY_CAR_KEYS) c.put(k, r.s(k));
            c.put("createtime", now());
            s.cityCars.add(c);
            return obj("status", 200, "message", "发布成功", "id", c.get("id"));
        });
        s.on(403, r -> {
            String type = r.s("typeid", "reid"), c = city(r.s("city"));
            List<Object> rows = new ArrayList<>();
            for (int i = s.cityCars.size() - 1; i >= 0; i--) {
                Map<String, String> x = s.cityCars.get(i);
                if ((type.isEmpty() || type.equals(x.get("typeid"))) && (c.isEmpty() || c.equals(city(x.get("city"))))
                        && !"1".equals(x.get("inactive")))
                    rows.add(x);
            }
            return list(page(rows, r.page()));
        });
    }

    /** A car owner as 850/851 show it. */
    private static Map<String, Object> owner(StubServer s, Map<String, String> u) {
        Map<String, Object> d = obj("id", u.get("id"), "user_id", u.get("id"), "models", modelsCode(v(u, "models")),
                "star", Goods.star(s, u.get("id")), "wechat", v(u, "weChatStr"));
        for (String k : new String[]{"full_name", "username", "email", "number_plate", "mobile", "phone", "address",
                "avatar", "province", "city"})
            d.put(k, v(u, k));
        return d;
    }
}
