// Replacement for the app's company server (stubs/server), used by tests and the start example.
// Store: the server's in-memory data, loaded from seed.json at start and changed by what the app posts.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {

    /** One visit of a sales rep at an outlet; an order when it has lines, a "no order" call otherwise. */
    static final class Order {
        String id, userId, outletId, distributorId, type, date, createdAt, remark, latitude, longitude;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Line {
        String id, skuId, schemeId, remark;
        int qty, dispatched;
        int balance() { return qty - dispatched; }
    }

    final String companyId;
    final File filesDir;
    final Map<String, JSONObject> users = new LinkedHashMap<>(), distributors = new LinkedHashMap<>(),
            outlets = new LinkedHashMap<>(), categories = new LinkedHashMap<>(), skus = new LinkedHashMap<>(),
            schemes = new LinkedHashMap<>();
    final List<JSONObject> beats = new ArrayList<>(), brochures = new ArrayList<>(), states = new ArrayList<>(),
            outletTypes = new ArrayList<>(), areas = new ArrayList<>(), businessVisits = new ArrayList<>();
    /** distributor id -> sku id -> quantity in the distributor's store. */
    final Map<String, Map<String, Integer>> distStock = new LinkedHashMap<>();
    final Map<String, String> distStockUpdated = new HashMap<>();
    /** "user|distributor" -> sku id -> {issued today, balance} of a direct rep's van stock. */
    final Map<String, Map<String, int[]>> srStock = new LinkedHashMap<>();
    /** delivery user id -> sku id -> quantity he carries. */
    final Map<String, Map<String, Integer>> dbStock = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** api_token -> user id. */
    final Map<String, String> tokens = new HashMap<>();
    private int nextId = 5000;

    Store(File seedFile) throws Exception {
        JSONObject s = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        filesDir = new File(seedFile.getAbsoluteFile().getParentFile(), "files");
        companyId = s.optString("company_id", "1");
        index(s, "users", users);
        index(s, "distributors", distributors);
        index(s, "outlets", outlets);
        index(s, "categories", categories);
        index(s, "skus", skus);
        index(s, "schemes", schemes);
        list(s, "beats", beats);
        list(s, "brochures", brochures);
        list(s, "states", states);
        list(s, "outlet_types", outletTypes);
        list(s, "areas", areas);
        LocalDate today = LocalDate.now();
        for (JSONObject d : distributors.values())
            d.put("created_at", today.minusDays(d.optInt("days_ago")) + " 09:00:00");
        for (JSONObject o : outlets.values()) {
            if (!o.has("outlet_image")) o.put("outlet_image", "");
            o.put("created_at", today.minusDays(30) + " 09:00:00");
        }
        String now = Api.now();
        JSONObject ds = s.optJSONObject("distributor_stock");
        for (String dist : keys(ds)) {
            distStock.put(dist, intMap(ds.getJSONObject(dist)));
            distStockUpdated.put(dist, now);
        }
        JSONObject db = s.optJSONObject("db_stock");
        for (String user : keys(db)) dbStock.put(user, intMap(db.getJSONObject(user)));
        JSONArray sr = s.optJSONArray("sr_stock");
        for (int i = 0; sr != null && i < sr.length(); i++) {
            JSONObject e = sr.getJSONObject(i), items = e.getJSONObject("items");
            Map<String, int[]> m = new LinkedHashMap<>();
            for (String sku : keys(items)) {
                JSONArray v = items.getJSONArray(sku);
                m.put(sku, new int[]{v.getInt(0), v.getInt(1)});
            }
            srStock.put(e.getString("user") + "|" + e.getString("distributor"), m);
        }
        JSONArray os = s.optJSONArray("orders");
        for (int i = 0; os != null && i < os.length(); i++) {
            JSONObject e = os.getJSONObject(i);
            Order o = new Order();
            o.id = e.getString("id");
            o.userId = e.getString("user");
            o.outletId = e.getString("outlet");
            o.distributorId = e.getString("distributor");
            o.type = e.optString("type", "Pre-Sales");
            o.date = today.minusDays(e.optInt("days_ago")).toString();
            o.createdAt = o.date + " 10:30:00";
            o.remark = e.optString("remark");
            o.latitude = outlets.get(o.outletId).optString("latitude");
            o.longitude = outlets.get(o.outletId).optString("longitude");
            JSONArray ls = e.getJSONArray("lines");
            for (int j = 0; j < ls.length(); j++) {
                JSONArray l = ls.getJSONArray(j);
                Line line = new Line();
                line.id = newId();
                line.skuId = l.getString(0);
                line.qty = l.getInt(1);
                line.dispatched = l.getInt(2);
                line.schemeId = "";
                line.remark = o.remark;
                o.lines.add(line);
            }
            orders.add(o);
        }
    }

    synchronized String newId() { return String.valueOf(++nextId); }

    // ---- lookups used by the endpoints ----

    String userOfToken(String token) { return token == null ? null : tokens.get(token); }

    /** The users under a manager, recursively (not the manager himself). */
    List<String> teamOf(String userId) {
        List<String> out = new ArrayList<>();
        for (JSONObject u : users.values())
            if (userId.equals(u.optString("parent"))) {
                out.add(u.optString("id"));
                out.addAll(teamOf(u.optString("id")));
            }
        return out;
    }

    /** The sales reps whose figures count for a user: himself if he is a rep, else his team's reps. */
    Set<String> repsOf(String userId) {
        Set<String> out = new LinkedHashSet<>();
        List<String> all = teamOf(userId);
        all.add(0, userId);
        for (String id : all) if ("6".equals(users.get(id).optString("role"))) out.add(id);
        return out;
    }

    /** The beat entries of a user that fall on the given date (weekly plan by ISO weekday). */
    List<JSONObject> beatsOn(String userId, LocalDate date) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : beats) {
            if (!b.optString("user").equals(userId)) continue;
            JSONArray days = b.getJSONArray("days");
            for (int i = 0; i < days.length(); i++)
                if (days.getInt(i) == date.getDayOfWeek().getValue()) { out.add(b); break; }
        }
        return out;
    }

    /** The top-level category of a category id ("" when unknown). */
    String topOf(String categoryId) {
        JSONObject c = categories.get(categoryId);
        if (c == null) return "";
        String p = c.optString("parent");
        return p.isEmpty() ? categoryId : p;
    }

    /** Category fields of a SKU as the app reads them: its own category, and its parent ("" at top level). */
    JSONObject skuCategory(String skuId) throws JSONException {
        JSONObject sku = skus.get(skuId), c = categories.get(sku.optString("category"));
        JSONObject p = categories.get(c.optString("parent"));
        return Api.o("category_id", c.optString("id"), "category_name", c.optString("name"),
                "parent_category_id", p == null ? "" : p.optString("id"),
                "parent_category_name", p == null ? "" : p.optString("name"));
    }

    /** True when the SKU matches the optional top-category and subcategory filters. */
    boolean skuMatches(String skuId, String parentCategoryId, String categoryId) {
        String cat = skus.get(skuId).optString("category");
        if (!Api.blank(categoryId)) return cat.equals(categoryId);
        return Api.blank(parentCategoryId) || topOf(cat).equals(parentCategoryId);
    }

    double price(String skuId) { return skus.get(skuId).optDouble("price", 0); }

    // ---- small JSON helpers ----

    private static void index(JSONObject s, String key, Map<String, JSONObject> into) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        list(s, key, l);
        for (JSONObject o : l) into.put(o.getString("id"), o);
    }

    private static void list(JSONObject s, String key, List<JSONObject> into) throws JSONException {
        JSONArray a = s.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) into.add(a.getJSONObject(i));
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        if (o != null) for (Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private static Map<String, Integer> intMap(JSONObject o) throws JSONException {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (String k : keys(o)) m.put(k, o.getInt(k));
        return m;
    }
}
