/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. Moving service (搬家): 501 publish, 502 list (public or mine), 503 details.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Moving {
    private Moving() {
    }

    /** The checkbox flags 503 reads with equals("1"); they are always present in an order. */
    static final String[] FLAGS = {"from_pickup_elevator", "from_help_packing", "from_help_loading",
            "to_delivery_elevator", "to_help_unpacking"};

    static void register(StubServer s) {
        s.on(501, r -> {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : FLAGS) m.put(k, "");
            for (Map.Entry<String, String> e : r.p.entrySet()) m.put(e.getKey(), e.getValue().trim());
            m.put("delivery_id", s.newId("move"));
            m.put("user_id", r.s("user_id"));
            m.put("offer_start_on", now());
            m.put("collec_town_city", v(m, "collec_city"));
            m.put("deli_town_city", v(m, "deli_city"));
            m.put("Deli_town_city", v(m, "deli_city"));
            s.moves.add(m);
            return obj("status", 200, "message", "发布成功", "delivery_id", m.get("delivery_id"));
        });
        s.on(502, r -> {
            String me = r.s("user_id"), from = city(r.s("collec_city")), to = city(r.s("deli_city"));
            List<Object> rows = new ArrayList<>();
            for (int i = s.moves.size() - 1; i >= 0; i--) {
                Map<String, String> m = s.moves.get(i);
                boolean match = !me.isEmpty() ? me.equals(m.get("user_id"))
                        : city(m.get("collec_city")).contains(from) && city(m.get("deli_city")).contains(to);
                if (match) rows.add(obj("delivery_id", m.get("delivery_id"), "user_id", v(m, "user_id"),
                        "description", v(m, "description"), "collec_town_city", v(m, "collec_town_city"),
                        "deli_town_city", v(m, "deli_town_city"), "Deli_town_city", v(m, "Deli_town_city"),
                        "moving_date", v(m, "moving_date"), "offer_start_on", v(m, "offer_start_on")));
            }
            return list(page(rows, r.page()));
        });
        s.on(503, r -> {
            Map<String, String> m = find(s.moves, "delivery_id", r.s("delivery_id"));
            return m == null ? fail("没有该搬家信息") : obj("status", 200, "message", "成功", "data", m);
        });
    }
}
