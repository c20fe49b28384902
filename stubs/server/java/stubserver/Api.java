// Replacement for the app's company server (stubs/server), used by tests and the start example.
// Api: one method per endpoint the app calls; every answer is computed from the Store.
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.Store.Line;
import stubserver.Store.Order;

/**
 * Answers every endpoint from the shared Store, reading and changing its maps of users, tokens,
 * outlets, orders and stock directly. Each answer is an envelope from ok or fail: status is true
 * or false, and result holds the payload or the message.
 */
final class Api {
    /**
     * Rows per page for page(): page n holds rows n×10 to n×10+9. So 23 rows give pages 0, 1 and
     * 2, and the last has 3 rows.
     */
    static final int PAGE_SIZE = 10;
    /**
     * DAY gives an English short weekday and DAY_MONTH a two-digit day with a short month, both
     * for beat plan rows. STAMP is the format now() writes for created_at and stock update times.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH),
            DAY_MONTH = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH),
            STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Store st;

    Api(Store st) { this.st = st; }

    /** Answers one request: endpoint name (the path after /api/v1/) and its form fields. */
    JSONObject handle(String ep, Map<String, String> p) throws Exception {
        // login is the only endpoint that needs no token. Every other request first maps api_token
        // to a user id, so a missing or unknown token gets Unauthorized even for an endpoint name
        // that does not exist.
        if (ep.equals("login")) return login(p);
        String me = st.userOfToken(p.get("api_token"));
        if (me == null) return fail("Unauthorized");
        switch (ep) {
            // Removing the token from st.tokens, where login put it, is all that logout does.
            // Other tokens of the same user stay in the map.
            case "logout": st.tokens.remove(p.get("api_token")); return ok("Logged out successfully");
            case "get-distributor-list": return distributorList(me, p);
            case "get-distributor-stock": return distributorStock(p);
            case "beat-plan": return beatPlan(me, p);
            case "sr-stock": return srStock(me, p);
            case "beatplan-bydate": return beatPlanByDate(me, p);
            case "add-order": return placeOrder(me, p, false);
            case "order-dispatch": return placeOrder(me, p, true);
            case "order-history": return orderHistory(me, p);
            case "get-order-dispatch": return orderDispatchView(p);
            case "get-outlet-appearing": return outletPickLists(me);
            case "add-outlet-by-sr": return saveOutlet(me, p, null);
            // The outlet is looked up here so that every update hands saveOutlet a non-null old
            // record, and saveOutlet can tell an add from an update by old alone.
            case "update-outlet":
                JSONObject old = st.outlets.get(s(p, "id"));
                return old == null ? fail("Unknown outlet: " + s(p, "id")) : saveOutlet(me, p, old);
            case "get-category-by-sr": return categories(p);
            case "get-subcategory-by-sr": return subcategories(me, p);
            case "get-sku-by-sr": return skuList(me, p);
            case "my-kpi": return myKpi(me);
            case "db-beat-plan": return dbBeatPlan(me, p);
            case "db-pending-order": return dbPendingOrder(p);
            case "db-dispatch-order-product": return dbDispatch(me, p);
            case "db-stock": return dbStockList(me);
            case "db-return-sku": return dbReturn(me, p);
            case "month-to-date": return monthToDate(me);
            case "pending-outlet-list": return pendingOutlets(me, p);
            case "dashboard": return dashboard(me, p);
            case "get-distributor-list-by-asm": return asmDistributors(p);
            case "get-outlet-list-by-asm": return asmOutlets(me, p);
            case "outlet-list": return outletList(me, p);
            case "get-my-kpi-by-asm": return asmKpi(me, p);
            case "get-brochure-list": return brochures(p);
            case "get-schemes": return schemes();
            case "last-three-orders": return lastThreeOrders(p);
            case "add-business-by-asm": return addBusiness(me, p);
            case "team-member": return team(me, p);
            default: return fail("Unknown endpoint: " + ep);
        }
    }

    // ---------------------------------------------------------------- session

    private JSONObject login(Map<String, String> p) throws JSONException {
        // s turns a missing, blank or "null" field into "", so trim never sees null and both
        // checks also cover an absent field.
        String mobile = s(p, "mobile").trim(), password = s(p, "password").trim();
        if (mobile.isEmpty() || password.isEmpty()) return fail("Mobile number and password are required");
        // The first user with this mobile decides: a wrong password fails at once, without looking
        // at other users.
        for (JSONObject u : st.users.values()) {
            if (!u.optString("mobile").equals(mobile)) continue;
            if (!u.optString("password").equals(password)) return fail("Invalid password");
            // Each login adds a new token, a random UUID without its dashes (32 hex characters).
            // Earlier tokens of the user are not removed, so several sessions can be open at once.
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.optString("id"));
            return ok(o("api_token", token, "user_id", u.optString("id"), "company_id", st.companyId,
                    "first_name", u.optString("first_name"), "last_name", u.optString("last_name"),
                    "user_role", u.optString("role"), "sales_type", u.optString("sales_type"),
                    "mobile", mobile));
        }
        return fail("This mobile number is not registered");
    }

    // ---------------------------------------------------------------- distributors and stock

    /** The distributors a user works with: a rep's own list, a delivery user's distributor, else all. */
    private List<JSONObject> distributorsOf(String userId) {
        JSONObject u = st.users.get(userId);
        JSONArray ids = u.optJSONArray("distributors");
        List<JSONObject> out = new ArrayList<>();
        // A user's "distributors" array wins even when it is empty, and then the list is empty.
        // Only without that array is the single "distributor" field used, and only when it names a
        // known distributor; otherwise every distributor is returned.
        if (ids != null) for (int i = 0; i < ids.length(); i++) out.add(st.distributors.get(ids.optString(i)));
        else if (st.distributors.containsKey(u.optString("distributor"))) out.add(st.distributors.get(u.optString("distributor")));
        else out.addAll(st.distributors.values());
        return out;
    }

    /**
     * Matches when search is blank, or when any text contains the trimmed search, ignoring case; "
     * abc " matches a firm named "ABC Traders".
     */
    private static boolean found(String search, String... texts) {
        if (blank(search)) return true;
        for (String t : texts) if (t.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private JSONObject distributorList(String me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : distributorsOf(me))
            if (found(s(p, "search"), d.optString("firm_name"), d.optString("city")))
                rows.add(o("id", d.optString("id"), "firm_name", d.optString("firm_name"), "city", d.optString("city"),
                        "mobile", d.optString("mobile")));
        // Paging comes after the search filter. An empty page counts as a failure, whether nothing
        // matched or the page lies past the end: 12 matches give 10 rows on page 0, 2 on page 1,
        // and "No distributor found" on page 2.
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No distributor found") : ok(o("distributor_list", page));
    }

    private JSONObject distributorStock(Map<String, String> p) throws JSONException {
        String dist = s(p, "distributor_id");
        // st.distStock maps each distributor id to its SKU quantities. A distributor without such
        // a map gets a failure, not an empty list.
        Map<String, Integer> stock = st.distStock.get(dist);
        if (stock == null) return fail("No stock found for this distributor");
        List<JSONObject> rows = new ArrayList<>();
        // Each stocked SKU that passes st.skuMatches for the optional parent and category filters
        // becomes a row. The row starts from the fields of st.skuCategory and adds the id, name,
        // quantity, the distributor's firm name and the time its stock last changed.
        for (Map.Entry<String, Integer> e : stock.entrySet())
            if (st.skuMatches(e.getKey(), s(p, "parent_category_id"), s(p, "category_id")))
                rows.add(merge(st.skuCategory(e.getKey()), "id", e.getKey(), "sku_name", skuName(e.getKey()),
                        "current_qty", e.getValue(), "firm_name", st.distributors.get(dist).optString("firm_name"),
                        "updated_at", st.distStockUpdated.get(dist)));
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No stock found") : ok(o("stock_list", page));
    }

    private JSONObject srStock(String me, Map<String, String> p) throws JSONException {
        // Van stock is keyed "user|distributor", and each SKU holds two counts: [0] issued today
        // and [1] the balance, which direct orders take from.
        Map<String, int[]> items = st.srStock.get(me + "|" + s(p, "distributor_id"));
        JSONArray rows = new JSONArray();
        if (items != null)
            for (Map.Entry<String, int[]> e : items.entrySet())
                rows.put(o("id", e.getKey(), "sku_name", skuName(e.getKey()), "today_issued_qty", e.getValue()[0],
                        "balance_qty", e.getValue()[1]));
        return rows.length() == 0 ? fail("No stock issued to you by this distributor") : ok(o("data", rows));
    }

    // ---------------------------------------------------------------- beat plan

    private JSONObject beatPlan(String me, Map<String, String> p) throws JSONException {
        // Without a start date the week starts on this week's Monday. The end is set to six days
        // after the start when it is missing, before the start, or more than six days after it, so
        // the answer always has one to seven days. For example, a Wednesday start with no end
        // gives that Wednesday through the next Tuesday, seven rows.
        LocalDate from = date(s(p, "start_date")), to = date(s(p, "end_date"));
        if (from == null) from = today().with(DayOfWeek.MONDAY);
        if (to == null || to.isBefore(from) || to.isAfter(from.plusDays(6))) to = from.plusDays(6);
        JSONArray days = new JSONArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            days.put(o("visit_date", d.toString(), "day", DAY.format(d), "visit_day", DAY_MONTH.format(d),
                    "outlet_count", st.beatsOn(me, d).size()));
        return ok(o("outlet_list", days));
    }

    private JSONObject beatPlanByDate(String me, Map<String, String> p) throws JSONException {
        // A missing date means today, but a date that is given and cannot be read fails instead of
        // falling back.
        LocalDate d = blank(p.get("date")) ? today() : date(s(p, "date"));
        if (d == null) return fail("Invalid date: " + s(p, "date"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : st.beatsOn(me, d)) {
            // Each beat names an outlet id. The outlet row is looked up in st.outlets, and the
            // beat's own id is sent as beat_plan_id.
            JSONObject out = st.outlets.get(b.optString("outlet"));
            rows.add(o("outlet_id", out.optString("id"), "outlet_name", out.optString("outlet_name"),
                    "distributor_id", out.optString("distributor_id"), "latitude", out.optString("latitude"),
                    "longitude", out.optString("longitude"), "address", out.optString("address"),
                    "beat_plan_id", b.optString("id")));
        }
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No beat plan found for this day.") : ok(o("outlet_list", page));
    }

    // ---------------------------------------------------------------- orders

    /** add-order (Pre-Sales, or a "no order" visit when product is ""; the app sends the outlet's whole booking on each
     *  Submit, so it replaces the user's booking of that outlet and visit date) and order-dispatch (Direct, from van
     *  stock, delivered on the spot: dispatched in full). */
    private JSONObject placeOrder(String me, Map<String, String> p, boolean direct) throws JSONException {
        JSONObject outlet = st.outlets.get(s(p, "outlet_id"));
        if (outlet == null) return fail("Unknown outlet: " + s(p, "outlet_id"));
        // The outlet's own distributor is used unless distributor_id is given, and either way it
        // must be a known distributor.
        String dist = blank(p.get("distributor_id")) ? outlet.optString("distributor_id") : s(p, "distributor_id");
        if (!st.distributors.containsKey(dist)) return fail("Unknown distributor: " + dist);
        Order o = new Order();
        o.userId = me;
        o.outletId = outlet.optString("id");
        o.distributorId = dist;
        // order-dispatch is always "Direct"; add-order takes order_type and falls back to
        // "Pre-Sales".
        o.type = direct ? "Direct" : blank(p.get("order_type")) ? "Pre-Sales" : s(p, "order_type");
        LocalDate d = date(s(p, "visit_date"));
        // A missing or unreadable visit_date books the order on today.
        o.date = (d == null ? today() : d).toString();
        // now() is "yyyy-MM-dd HH:mm:ss", so substring(10) keeps " HH:mm:ss". A request at
        // 14:05:09 gives "<visit date> 14:05:09", the string ordersOf sorts by.
        o.createdAt = o.date + now().substring(10);
        o.remark = s(p, "remark");
        o.latitude = s(p, "latitude");
        o.longitude = s(p, "longitude");
        String product = s(p, "product").trim();
        // Without products the order is stored with no lines. It is a visit that Stats counts as a
        // call but never as productive, and both ordersOf and the later replacement of a booking
        // leave it out.
        if (product.isEmpty()) {
            o.id = st.newId();
            st.orders.add(o);
            return ok("Visit saved: No Product Order at " + outlet.optString("outlet_name"));
        }
        JSONArray items;
        try { items = new JSONArray(product); } catch (JSONException e) { return fail("product must be a JSON array"); }
        Map<String, Line> bySku = new LinkedHashMap<>();
        // Lines are checked one by one, and the first bad one fails the whole request before
        // anything is stored. A quantity must be a whole number of zero or more, and lines of zero
        // are dropped.
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            String sku = it == null ? "" : it.optString("sku_id");
            if (!st.skus.containsKey(sku)) return fail("Unknown SKU: " + sku);
            int qty = qty(it.optString("qty"));
            if (qty < 0) return fail("Invalid quantity for " + skuName(sku) + ": " + it.optString("qty"));
            if (qty == 0) continue;
            // Lines for the same SKU are merged into one: their quantities are added, and the
            // scheme and remark of the first are kept. Items of 2 and "3.0" for one SKU give a
            // single line of 5.
            Line l = bySku.get(sku);
            if (l == null) {
                bySku.put(sku, l = new Line());
                l.id = st.newId();
                l.skuId = sku;
                l.schemeId = blank(it.optString("scheme_id")) ? "" : it.optString("scheme_id");
                l.remark = blank(it.optString("remark")) ? "" : it.optString("remark");
            }
            l.qty += qty;
        }
        // A request whose quantities are all zero stores nothing.
        if (bySku.isEmpty()) return fail("The order has no quantity");
        // Every line is checked against the van balance before any stock is taken, so an order
        // that fails leaves the van unchanged. With 4 in the van and 5 ordered, it fails with "4
        // left".
        if (direct) {
            // With no van for this distributor, the empty map makes every line fail the check,
            // since each quantity is at least 1. So the second loop only runs when every SKU is in
            // the van.
            Map<String, int[]> van = st.srStock.getOrDefault(me + "|" + dist, Collections.emptyMap());
            for (Line l : bySku.values()) {
                int left = van.containsKey(l.skuId) ? van.get(l.skuId)[1] : 0;
                if (left < l.qty) return fail("Not enough stock of " + skuName(l.skuId) + ": " + left + " left");
            }
            for (Line l : bySku.values()) {
                van.get(l.skuId)[1] -= l.qty;
                // A direct order is handed over on the spot, so each line is dispatched in full
                // and has no balance left.
                l.dispatched = l.qty;
            }
        }
        // The order remark falls back to the remark of the first SKU in the request, since bySku
        // keeps insertion order.
        if (o.remark.isEmpty()) o.remark = bySku.values().iterator().next().remark;
        o.lines.addAll(bySku.values());
        o.id = st.newId();
        // Only now, after every check has passed, are this user's earlier orders with lines for
        // the same outlet and date removed. So a resubmitted booking replaces the old one, a
        // failed one keeps it, and no-product visits stay.
        if (!direct) st.orders.removeIf(x -> x.userId.equals(me) && x.outletId.equals(o.outletId) && x.date.equals(o.date) && !x.lines.isEmpty());
        st.orders.add(o);
        return ok((direct ? "Order dispatched successfully" : "Order placed successfully") + " (order " + o.id + ")");
    }

    /** Orders with lines, newest first, optionally only one outlet's. */
    private List<Order> ordersOf(String outletId) {
        List<Order> out = new ArrayList<>();
        // A blank outletId takes the orders of every outlet.
        for (Order o : st.orders)
            if (!o.lines.isEmpty() && (blank(outletId) || o.outletId.equals(outletId))) out.add(o);
        // createdAt strings have a fixed width, so comparing them as text orders them by time;
        // comparing b with a sorts newest first.
        out.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        return out;
    }

    /**
     * One order line as JSON: the SKU's category fields, the quantities, the balance from
     * Line.balance(), and the value, qty times st.price passed through money. 3 units at a price
     * of 12.5 give "37.50".
     */
    private JSONObject product(Line l) throws JSONException {
        return merge(st.skuCategory(l.skuId), "id", l.skuId, "sku_id", l.skuId, "sku_name", skuName(l.skuId),
                "order_qty", l.qty, "dispatch_qty", l.dispatched, "balance_qty", l.balance(),
                "value", money(l.qty * st.price(l.skuId)));
    }

    private JSONObject orderHistory(String me, Map<String, String> p) throws JSONException {
        LocalDate from = date(s(p, "start_date")), to = date(s(p, "end_date"));
        JSONArray rows = new JSONArray();
        for (Order o : ordersOf(s(p, "outlet_id"))) {
            // Without an outlet_id, only the user's own orders are listed; with one, every user's
            // orders for that outlet are.
            if (blank(p.get("outlet_id")) && !o.userId.equals(me)) continue;
            LocalDate d = LocalDate.parse(o.date);
            // Both date bounds are inclusive. Either may be missing or unreadable, which leaves
            // that side open.
            if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
            // merge puts "id" after product() did, so id is the line's id while sku_id keeps the
            // SKU. cummulative_order_qty is the same as the line quantity.
            for (Line l : o.lines)
                if (st.skuMatches(l.skuId, s(p, "parent_category_id"), s(p, "category_id"))
                        && (blank(p.get("sku_id")) || l.skuId.equals(s(p, "sku_id"))))
                    rows.put(merge(product(l), "id", l.id, "order_id", o.id, "created_at", o.createdAt,
                            "cummulative_order_qty", l.qty));
        }
        return ok(rows);
    }

    private JSONObject orderDispatchView(Map<String, String> p) throws JSONException {
        // An unreadable date gives null here, and no order date equals null, so the answer is "No
        // order found for this day".
        LocalDate d = blank(p.get("date")) ? today() : date(s(p, "date"));
        JSONArray rows = new JSONArray();
        for (Order o : ordersOf(s(p, "outlet_id"))) {
            if (!LocalDate.parse(o.date).equals(d)) continue;
            JSONArray products = new JSONArray();
            for (Line l : o.lines)
                if (st.skuMatches(l.skuId, s(p, "parent_category_id"), s(p, "category_id"))) products.put(product(l));
            // Orders whose lines all fall outside the category filters are left out, rather than
            // sent with no products.
            if (products.length() > 0)
                rows.put(o("id", o.id, "created_at", o.createdAt, "order_type", o.type, "outlet_id", o.outletId,
                        "date", o.date, "products", products));
        }
        return rows.length() == 0 ? fail("No order found for this day") : ok(rows);
    }

    private JSONObject lastThreeOrders(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Order o : ordersOf(s(p, "outlet_id"))) {
            // Without an outlet_id the loop ends before the first order, so the answer is always
            // the failure. With one, it stops after the three newest orders with lines.
            if (blank(p.get("outlet_id")) || rows.length() == 3) break;
            JSONArray products = new JSONArray();
            for (Line l : o.lines) products.put(product(l));
            rows.put(o("order_id", o.id, "date", o.date, "order_type", o.type, "products", products));
        }
        return rows.length() == 0 ? fail("No order found for this outlet") : ok(rows);
    }

    /** Per-day order value (qty x SKU price) of this month, of the user's orders (a manager: his team's). */
    private JSONObject monthToDate(String me) throws JSONException {
        // A TreeMap keyed by the ISO order date, so the per-day rows come out oldest first.
        Map<String, Double> perDay = new TreeMap<>();
        double total = 0;
        // The reps from st.repsOf plus the user himself, so a user with no team still sees his own
        // orders.
        Set<String> reps = st.repsOf(me);
        reps.add(me);
        for (Order o : st.orders) {
            // inMonth compares the year and month with today's, so only this calendar month
            // counts. Two lines of 2 × 10.00 and 1 × 5.50 on one day give a ttl of "25.50".
            if (!reps.contains(o.userId) || !inMonth(o.date)) continue;
            for (Line l : o.lines) {
                double v = l.qty * st.price(l.skuId);
                perDay.merge(o.date, v, Double::sum);
                total += v;
            }
        }
        JSONArray mtd = new JSONArray();
        for (Map.Entry<String, Double> e : perDay.entrySet()) mtd.put(o("date", e.getKey(), "ttl", money(e.getValue())));
        return ok(o("total", money(total), "mtd", mtd));
    }

    // ---------------------------------------------------------------- categories and SKUs

    private Collection<String> skusOf(String dist) {
        Map<String, Integer> stock = st.distStock.get(dist);
        // The SKUs of a distributor that has a stock map. A distributor without one sees every
        // SKU.
        return stock != null ? stock.keySet() : st.skus.keySet();
    }

    private JSONObject categories(Map<String, String> p) throws JSONException {
        Set<String> tops = new HashSet<>();
        // st.topOf gives the top category of each stocked SKU's own category. Only those top
        // categories are listed, in st.categories order.
        for (String sku : skusOf(s(p, "distributor_id"))) tops.add(st.topOf(st.skus.get(sku).optString("category")));
        JSONArray rows = new JSONArray();
        for (JSONObject c : st.categories.values())
            if (tops.contains(c.optString("id")))
                rows.put(o("category_id", c.optString("id"), "category_name", c.optString("name")));
        return ok(o("category_list", rows));
    }

    private JSONObject subcategories(String me, Map<String, String> p) throws JSONException {
        String cat = s(p, "category_id"), dist = s(p, "distributor_id");
        Set<String> used = new HashSet<>();
        for (String sku : skusOf(dist)) used.add(st.skus.get(sku).optString("category"));
        JSONArray subs = new JSONArray();
        // Only direct children of category_id are listed, and only those that themselves hold at
        // least one of the distributor's SKUs. A blank category_id gives no subcategories and,
        // through skuRows, no SKUs.
        for (JSONObject c : st.categories.values())
            if (c.optString("parent").equals(cat) && !cat.isEmpty() && used.contains(c.optString("id")))
                subs.put(o("category_id", c.optString("id"), "category_name", c.optString("name")));
        return ok(o("category_list", subs, "sku_list", skuRows(me, cat, dist)));
    }

    private JSONObject skuList(String me, Map<String, String> p) throws JSONException {
        // category_id wins over parent_category_id when both are given.
        String cat = blank(p.get("category_id")) ? s(p, "parent_category_id") : s(p, "category_id");
        return ok(o("sku_list", skuRows(me, cat, s(p, "distributor_id"))));
    }

    /** SKUs sitting directly in a category, with the stock the asking user can sell and the running schemes. */
    private JSONArray skuRows(String me, String cat, String dist) throws JSONException {
        JSONArray rows = new JSONArray();
        boolean direct = "Direct".equals(st.users.get(me).optString("sales_type"));
        for (String id : skusOf(dist)) {
            JSONObject sku = st.skus.get(id);
            // Only SKUs whose own category is cat are listed, not those of its subcategories; a
            // blank cat lists none.
            if (cat.isEmpty() || !sku.optString("category").equals(cat)) continue;
            int stock = 0;
            // A Direct seller's stock is his van balance for this distributor, or the sum over all
            // his vans when no distributor is given; two vans holding 3 and 4 give 7.
            if (direct) {
                for (Map.Entry<String, Map<String, int[]>> e : st.srStock.entrySet())
                    if (e.getKey().equals(me + "|" + dist) || (blank(dist) && e.getKey().startsWith(me + "|")))
                        stock += e.getValue().containsKey(id) ? e.getValue().get(id)[1] : 0;
            } else {
                // Anyone else sees the distributor's stock, or the sum over every distributor when
                // none is given.
                for (Map.Entry<String, Map<String, Integer>> e : st.distStock.entrySet())
                    if (blank(dist) || e.getKey().equals(dist)) stock += e.getValue().getOrDefault(id, 0);
            }
            JSONArray schemes = new JSONArray(), ids = sku.optJSONArray("schemes");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject sc = st.schemes.get(ids.optString(i));
                // A scheme ending today is still listed. A scheme with a negative end_in_days has
                // ended and is left out, as are scheme ids not found in st.schemes.
                if (sc != null && !endDate(sc).isBefore(today()))
                    schemes.put(o("scheme_id", sc.optString("id"), "scheme_name", sc.optString("scheme_name"),
                            "remarks", sc.optString("remarks"), "end_date", endDate(sc).toString()));
            }
            rows.put(o("id", id, "sku_name", sku.optString("name"), "price", money(st.price(id)),
                    "stock_qty", stock, "scheme_list", schemes));
        }
        return rows;
    }

    private JSONObject schemes() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject sc : st.schemes.values())
            if (!endDate(sc).isBefore(today()))
                rows.put(o("id", sc.optString("id"), "scheme_name", sc.optString("scheme_name"),
                        "remarks", sc.optString("remarks"), "end_date", endDate(sc).toString()));
        return rows.length() == 0 ? fail("No scheme found") : ok(o("schemes", rows));
    }

    /**
     * The end is counted from today on every call, so an end_in_days of 5 always shows an end five
     * days ahead.
     */
    private LocalDate endDate(JSONObject scheme) { return today().plusDays(scheme.optInt("end_in_days")); }

    // ---------------------------------------------------------------- delivery (DB) user

    private JSONObject dbBeatPlan(String me, Map<String, String> p) throws JSONException {
        // Same day rules as beatPlanByDate. The outlet's owner, phone and city are added, and the
        // page is sent as the result itself.
        LocalDate d = blank(p.get("date")) ? today() : date(s(p, "date"));
        if (d == null) return fail("Invalid date: " + s(p, "date"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : st.beatsOn(me, d)) {
            JSONObject out = st.outlets.get(b.optString("outlet"));
            rows.add(o("id", out.optString("id"), "beat_plan_id", b.optString("id"), "outlet_name", out.optString("outlet_name"),
                    "owner_name", out.optString("owner_name"), "mobile", out.optString("mobile"), "city", out.optString("city"),
                    "address", out.optString("address"), "distributor_id", out.optString("distributor_id")));
        }
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No delivery for this day") : ok(page);
    }

    private JSONObject dbPendingOrder(Map<String, String> p) throws JSONException {
        // Pending lines are only listed per outlet, so outlet_id is required.
        if (blank(p.get("outlet_id"))) return fail("outlet_id is required");
        Map<String, JSONArray> byDate = new TreeMap<>();
        // Only lines with a balance left that pass the category filters count. Each goes under its
        // order's date; byDate sorts the dates oldest first, while orders within one date stay
        // newest first.
        for (Order o : ordersOf(s(p, "outlet_id")))
            for (Line l : o.lines)
                if (l.balance() > 0 && st.skuMatches(l.skuId, s(p, "parent_category_id"), s(p, "category_id")))
                    byDate.computeIfAbsent(o.date, k -> new JSONArray()).put(merge(product(l), "order_id", o.id));
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDate.entrySet()) rows.put(o("date", e.getKey(), "products", e.getValue()));
        return rows.length() == 0 ? fail("No pending order for this outlet") : ok(rows);
    }

    private JSONObject dbDispatch(String me, Map<String, String> p) throws JSONException {
        JSONArray items;
        // Every item is checked before anything changes, so one bad item leaves all orders and
        // stock as they were.
        try { items = new JSONArray(s(p, "product").trim()); } catch (JSONException e) { return fail("product must be a JSON array"); }
        Map<Line, Integer> take = new LinkedHashMap<>();
        Map<String, Integer> need = new HashMap<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            Order o = null;
            // The item is matched to an order by order_id; an item that is not an object matches
            // none and fails.
            for (Order x : st.orders) if (it != null && x.id.equals(it.optString("order_id"))) o = x;
            if (o == null) return fail("Unknown order: " + (it == null ? "" : it.optString("order_id")));
            if (!blank(p.get("outlet_id")) && !o.outletId.equals(s(p, "outlet_id")))
                return fail("Order " + o.id + " is not for this outlet");
            Line line = null;
            for (Line l : o.lines) if (l.skuId.equals(it.optString("sku_id"))) line = l;
            if (line == null) return fail("SKU " + it.optString("sku_id") + " is not in order " + o.id);
            int qty = qty(it.optString("qty"));
            if (qty < 0) return fail("Invalid quantity: " + it.optString("qty"));
            // take holds the running total per line, so two items for one line together cannot
            // pass its balance. With 5 pending, items of 3 and 3 fail on the second.
            int sum = take.getOrDefault(line, 0) + qty;
            if (sum > line.balance())
                return fail("Only " + line.balance() + " of " + skuName(line.skuId) + " are pending in order " + o.id);
            take.put(line, sum);
            // need adds up each SKU over all orders, because the delivery user's stock in hand is
            // kept per SKU.
            need.merge(line.skuId, qty, Integer::sum);
        }
        // A user with no stock map gets an empty one, so every check below finds 0 in hand.
        Map<String, Integer> stock = st.dbStock.computeIfAbsent(me, k -> new LinkedHashMap<>());
        int total = 0;
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            if (stock.getOrDefault(e.getKey(), 0) < e.getValue())
                return fail("Not enough stock of " + skuName(e.getKey()) + ": " + stock.getOrDefault(e.getKey(), 0) + " in hand");
            total += e.getValue();
        }
        // All-zero quantities, or an empty product array, change nothing and fail.
        if (total == 0) return fail("Nothing to dispatch: select an order with a quantity");
        // Only after every check has passed are the lines marked dispatched and the stock in hand
        // reduced.
        for (Map.Entry<Line, Integer> e : take.entrySet()) e.getKey().dispatched += e.getValue();
        for (Map.Entry<String, Integer> e : need.entrySet()) stock.merge(e.getKey(), -e.getValue(), Integer::sum);
        return ok("Dispatched " + total + " units successfully");
    }

    private JSONObject dbStockList(String me) throws JSONException {
        JSONArray rows = new JSONArray();
        // SKUs with zero or less in hand are left out.
        for (Map.Entry<String, Integer> e : st.dbStock.getOrDefault(me, Collections.emptyMap()).entrySet())
            if (e.getValue() > 0) {
                JSONObject c = st.skuCategory(e.getKey());
                rows.put(o("id", e.getKey(), "sku_name", skuName(e.getKey()), "balance_qty", e.getValue(),
                        "category_id", c.optString("category_id"), "category_name", c.optString("category_name")));
            }
        return rows.length() == 0 ? fail("No stock to return") : ok(rows);
    }

    /** Returns stock to the distributor: the listed product, or (with only distributor_id) everything in hand. */
    private JSONObject dbReturn(String me, Map<String, String> p) throws JSONException {
        Map<String, Integer> stock = st.dbStock.computeIfAbsent(me, k -> new LinkedHashMap<>());
        // The distributor is distributor_id, else the user's own "distributor". One without a
        // stock map is replaced by the first key of st.distStock, so the stock always goes back to
        // a distributor that has a stock map.
        String dist = blank(p.get("distributor_id")) ? st.users.get(me).optString("distributor") : s(p, "distributor_id");
        if (!st.distStock.containsKey(dist)) dist = st.distStock.keySet().iterator().next();
        Map<String, Integer> back = new LinkedHashMap<>();
        if (blank(p.get("product"))) {
            // With no product listed, everything in hand with a positive count is returned.
            for (Map.Entry<String, Integer> e : stock.entrySet()) if (e.getValue() > 0) back.put(e.getKey(), e.getValue());
        } else {
            JSONArray items;
            try { items = new JSONArray(s(p, "product").trim()); } catch (JSONException e) { return fail("product must be a JSON array"); }
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                String sku = it == null ? "" : it.optString("sku_id");
                int qty = qty(it == null ? "" : it.optString("qty"));
                if (!st.skus.containsKey(sku)) return fail("Unknown SKU: " + sku);
                if (qty < 0) return fail("Invalid quantity for " + skuName(sku));
                // Repeated SKUs are added up before the check, so items of 2 and 3 for one SKU
                // need 5 in hand.
                back.merge(sku, qty, Integer::sum);
            }
        }
        int total = 0;
        for (Map.Entry<String, Integer> e : back.entrySet()) {
            // Every SKU is checked before any stock moves, so one short SKU leaves both stocks
            // unchanged.
            if (stock.getOrDefault(e.getKey(), 0) < e.getValue())
                return fail("Only " + stock.getOrDefault(e.getKey(), 0) + " of " + skuName(e.getKey()) + " in hand");
            total += e.getValue();
        }
        if (total == 0) return fail("No stock to return");
        for (Map.Entry<String, Integer> e : back.entrySet()) {
            stock.merge(e.getKey(), -e.getValue(), Integer::sum);
            // Each unit leaves the user's stock and is added to the distributor's, whose update
            // time is then set.
            st.distStock.get(dist).merge(e.getKey(), e.getValue(), Integer::sum);
        }
        st.distStockUpdated.put(dist, now());
        return ok("Returned " + total + " units to " + st.distributors.get(dist).optString("firm_name"));
    }

    // ---------------------------------------------------------------- outlets

    private static final String[] OUTLET_FIELDS = {"outlet_name", "owner_name", "mobile", "email", "address", "city",
            "pin_code", "latitude", "longitude", "outlet_type_id", "outlet_image", "state_id", "region_id",
            "country_id", "distributor_id", "area_id"};

    private JSONObject outletPickLists(String me) throws JSONException {
        JSONArray dists = new JSONArray();
        for (JSONObject d : distributorsOf(me)) dists.put(o("id", d.optString("id"), "name", d.optString("firm_name")));
        // The state, outlet type and area lists are sent as stored, along with the user's
        // distributors as id and name.
        return ok(o("state_list", new JSONArray(st.states), "outlet_type_list", new JSONArray(st.outletTypes),
                "distributor_list", dists, "area_list", new JSONArray(st.areas)));
    }

    /** add-outlet-by-sr (old == null) and update-outlet: the outlet is stored, or kept, as pending (is_approved "0"). */
    private JSONObject saveOutlet(String me, Map<String, String> p, JSONObject old) throws JSONException {
        boolean add = old == null;
        // Only the creator may edit, and only while is_approved is not "1". Every failure below
        // comes before any field changes, so a refused edit leaves the stored outlet as it was.
        if (!add && !(old.optString("created_by").equals(me) && !old.optString("is_approved").equals("1")))
            return fail("Only your own outlets that are not approved yet can be edited");
        // A blank outlet_name keeps the old name on an update but is refused on an add.
        String name = blank(p.get("outlet_name")) ? (add ? "" : old.optString("outlet_name")) : s(p, "outlet_name").trim();
        if (name.isEmpty()) return fail("Outlet name is required");
        if (name.contains(",")) return fail("Outlet name must not contain a comma");
        String dist = s(p, "distributor_id");
        if (!blank(dist) && !st.distributors.containsKey(dist)) return fail("Unknown distributor: " + dist);
        JSONObject out = add ? new JSONObject() : old;
        if (add) {
            out.put("id", st.newId());
            // A new outlet gets every field as "", plus status "1", the creator, the time and
            // country "1". The request may still replace country_id, since it is one of the
            // fields.
            for (String f : OUTLET_FIELDS) out.put(f, "");
            out.put("status", "1");
            out.put("created_by", me);
            out.put("created_at", now());
            out.put("country_id", "1");
        }
        // Only non-blank fields are written, so sending a field empty cannot clear it.
        for (String f : OUTLET_FIELDS) if (!blank(p.get(f))) out.put(f, s(p, f).trim());
        // An image value longer than 255 characters is replaced by "".
        if (out.optString("outlet_image").length() > 255) out.put("outlet_image", "");
        // region_id falls back to area_id when only the area is known.
        if (blank(out.optString("region_id")) && !blank(out.optString("area_id"))) out.put("region_id", out.optString("area_id"));
        out.put("outlet_name", name);
        // Every save, add or edit, sets is_approved to "0", so an edited outlet goes back for
        // approval. On an update, out is the stored object itself, changed in place.
        out.put("is_approved", "0");
        if (add) st.outlets.put(out.optString("id"), out);
        return ok(add ? "Outlet added and sent for approval (outlet " + out.optString("id") + ")" : "Outlet updated and sent for approval");
    }

    private JSONObject pendingOutlets(String me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        // Every outlet the user created, approved or not. Adding each at index 0 reverses the
        // st.outlets order.
        for (JSONObject o : st.outlets.values()) if (o.optString("created_by").equals(me)) rows.add(0, o);
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No outlet found") : ok(o("outlet_list", page));
    }

    private JSONObject outletList(String me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray dists = new JSONArray();
        for (JSONObject d : distributorsOf(me)) {
            dists.put(o("id", d.optString("id"), "firm_name", d.optString("firm_name")));
            // Only approved outlets are listed, grouped under each of the user's distributors in
            // turn.
            for (JSONObject out : st.outlets.values())
                if (out.optString("is_approved").equals("1") && out.optString("distributor_id").equals(d.optString("id")))
                    rows.add(o("id", out.optString("id"), "outlet_name", out.optString("outlet_name"),
                            "address", out.optString("address"), "distributor_id", d.optString("id"),
                            "firm_name", d.optString("firm_name"), "latitude", out.optString("latitude"),
                            "longitude", out.optString("longitude")));
        }
        // Paging applies only when is_pagination is "1"; otherwise every row comes back in one
        // list.
        JSONArray list = "1".equals(p.get("is_pagination")) ? page(rows, p) : new JSONArray(rows);
        return ok(o("outlet_list", list, "distributor_list", dists));
    }

    // ---------------------------------------------------------------- area manager (ASM)

    private JSONObject asmDistributors(Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : st.distributors.values()) {
            // The search also matches the distributor's first and last name joined by a space.
            if (!found(s(p, "search"), d.optString("firm_name"), d.optString("city"),
                    d.optString("first_name") + " " + d.optString("last_name"))) continue;
            int outlets = 0;
            // outlet_count counts every outlet of the distributor, approved or not.
            for (JSONObject o : st.outlets.values()) if (o.optString("distributor_id").equals(d.optString("id"))) outlets++;
            JSONObject row = o("outlet_count", outlets);
            for (String k : new String[]{"id", "firm_name", "is_approved", "city", "status", "created_at", "mobile", "first_name", "last_name"})
                row.put(k, d.optString(k));
            rows.add(row);
        }
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No distributor found") : ok(page);
    }

    private JSONObject asmOutlets(String me, Map<String, String> p) throws JSONException {
        Set<String> people = new HashSet<>(st.teamOf(me));
        people.add(me);
        Set<String> onBeats = new HashSet<>();
        for (JSONObject b : st.beats) if (people.contains(b.optString("user"))) onBeats.add(b.optString("outlet"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : st.outlets.values()) {
            // An outlet is shown when the user or a team member created it, or when it is on a
            // beat of any of them.
            if (!people.contains(o.optString("created_by")) && !onBeats.contains(o.optString("id"))) continue;
            JSONObject d = st.distributors.get(o.optString("distributor_id"));
            // firm_name is "" for an outlet whose distributor is unknown.
            JSONObject row = o("firm_name", d == null ? "" : d.optString("firm_name"));
            for (String k : new String[]{"id", "outlet_name", "is_approved", "city", "status", "owner_name", "outlet_image", "mobile"})
                row.put(k, o.optString(k));
            rows.add(row);
        }
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No outlet found") : ok(page);
    }

    /** The user a manager asks about: user_id when it is himself or in his team, else null. */
    private String subject(String me, Map<String, String> p) {
        // Without user_id the caller asks about himself. Any other id must be in st.teamOf(me);
        // otherwise the result is null, which each caller turns into a failure.
        String id = blank(p.get("user_id")) ? me : s(p, "user_id");
        return id.equals(me) || st.teamOf(me).contains(id) ? id : null;
    }

    private JSONObject team(String me, Map<String, String> p) throws JSONException {
        String who = subject(me, p);
        if (who == null) return fail("This user is not in your team");
        JSONArray rows = new JSONArray();
        // Lists the direct reports of who: the users whose parent field is that id.
        for (JSONObject u : st.users.values())
            if (u.optString("parent").equals(who))
                rows.put(o("id", u.optString("id"), "name", u.optString("first_name") + " " + u.optString("last_name"),
                        "role_id", u.optString("role"), "mobile", u.optString("mobile")));
        return rows.length() == 0 ? fail("No team member found") : ok(o("data", rows));
    }

    /** Call and sales figures of a set of reps over a date range. */
    private final class Stats {
        /**
         * planned counts beats, calls counts distinct visits, productive counts visits with lines,
         * and orders counts orders with lines. The quantities and values sum the lines: value at
         * qty × price, dispatchedValue at dispatched × price.
         */
        int planned, calls, productive, orderQty, dispatchQty, orders;
        double value, dispatchedValue, target;
        final Set<String> outlets = new HashSet<>(), distributors = new HashSet<>();

        Stats(Set<String> reps, LocalDate from, LocalDate to) throws JSONException {
            // The range is cut to at most 401 days ending at to, which bounds the day-by-day loop
            // below.
            if (from.isBefore(to.minusDays(400))) from = to.minusDays(400);
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
                for (String r : reps) {
                    planned += st.beatsOn(r, d).size();
                    // Each day adds the rep's monthly_target divided by the number of days in that
                    // day's month, so a whole month adds the full target. 3100 in a 31-day month
                    // is 100 a day, or 1000 over ten days.
                    target += st.users.get(r).optDouble("monthly_target", 0) / d.lengthOfMonth();
                }
            Set<String> visits = new HashSet<>(), productiveVisits = new HashSet<>();
            for (Order o : st.orders) {
                LocalDate d = LocalDate.parse(o.date);
                if (!reps.contains(o.userId) || d.isBefore(from) || d.isAfter(to)) continue;
                // A visit is one user, outlet and date. Two orders at one outlet on one day count
                // as one call, and a no-product visit is a call but not a productive one.
                visits.add(o.userId + "|" + o.outletId + "|" + o.date);
                if (o.lines.isEmpty()) continue;
                productiveVisits.add(o.userId + "|" + o.outletId + "|" + o.date);
                orders++;
                outlets.add(o.outletId);
                distributors.add(o.distributorId);
                for (Line l : o.lines) {
                    orderQty += l.qty;
                    dispatchQty += l.dispatched;
                    value += l.qty * st.price(l.skuId);
                    dispatchedValue += l.dispatched * st.price(l.skuId);
                }
            }
            calls = visits.size();
            productive = productiveVisits.size();
        }
    }

    private Stats monthStats(Set<String> reps) throws JSONException {
        // From the first of this month through today.
        return new Stats(reps, today().withDayOfMonth(1), today());
    }

    private JSONObject myKpi(String me) throws JSONException {
        // The figures and the monthly target cover st.repsOf(me). The actual figure is the month's
        // order value rounded to a whole number.
        Stats m = monthStats(st.repsOf(me));
        int monthly = 0;
        for (String r : st.repsOf(me)) monthly += st.users.get(r).optInt("monthly_target");
        return ok(o("target_actual_calls", o("total_target", m.planned, "total_actual_target", m.calls),
                "actual_productive_calls", o("total_target", m.calls, "total_productive_target", m.productive),
                "orders_dispatch", new JSONArray().put(o("order_qty", m.orderQty, "dispatch_qty", m.dispatchQty)),
                "monthly_acutal_target", o("monthly_target", monthly, "actual_target", (int) Math.round(m.value))));
    }

    private JSONObject dashboard(String me, Map<String, String> p) throws JSONException {
        String who = subject(me, p);
        if (who == null) return fail("This user is not in your team");
        LocalDate from = date(s(p, "start_date")), to = date(s(p, "end_date"));
        // A missing end means today, and a missing start means one month before the end. Reversed
        // dates are swapped, so the start is never after the end.
        if (to == null) to = today();
        if (from == null) from = to.minusMonths(1);
        if (to.isBefore(from)) { LocalDate t = to; to = from; from = t; }
        Set<String> reps = st.repsOf(who);
        // m always covers this month and r the requested range, both for the reps of who.
        Stats m = monthStats(reps), r = new Stats(reps, from, to);
        return ok(o("total_target_mtd", m.planned, "total_actual_mtd", m.calls, "actual_productive_mtd", m.productive,
                "total_target", r.planned, "total_actual", r.calls, "actual_productive", r.productive,
                "target_value_mtd", money(m.target), "target_value", money(r.target),
                "productive_value_mtd", money(m.value), "productive_value", money(r.value)));
    }

    private JSONObject asmKpi(String me, Map<String, String> p) throws JSONException {
        String who = subject(me, p);
        if (who == null) return fail("This user is not in your team");
        Set<String> reps = st.repsOf(who);
        Stats m = monthStats(reps);
        double monthly = 0;
        for (String r : reps) monthly += st.users.get(r).optDouble("monthly_target", 0);
        // Each average falls back to 0 when there is nothing to divide by. Orders are averaged per
        // rep, dispatched value per distributor, and ordered value per outlet.
        return ok(o("order_per_sr", money(reps.isEmpty() ? 0 : (double) m.orders / reps.size()),
                "sales_dispatch_per_distributor", money(m.distributors.isEmpty() ? 0 : m.dispatchedValue / m.distributors.size()),
                "sales_per_outlet", money(m.outlets.isEmpty() ? 0 : m.value / m.outlets.size()),
                "sales_per_team", money(m.value), "target_value", money(monthly), "productive_value", money(m.value)));
    }

    private JSONObject addBusiness(String me, Map<String, String> p) throws JSONException {
        JSONObject visit = o("id", st.newId(), "user_id", me, "created_at", now());
        // Every form field except the token and user_id is stored, so the visit's user_id is
        // always the caller.
        for (Map.Entry<String, String> e : p.entrySet())
            if (!e.getKey().equals("api_token") && !e.getKey().equals("user_id")) visit.put(e.getKey(), e.getValue());
        st.businessVisits.add(visit);
        return ok("Business visit saved");
    }

    // ---------------------------------------------------------------- brochures

    private JSONObject brochures(Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        // The url is a path relative to the server, under uploads/brochure/.
        for (JSONObject b : st.brochures)
            rows.add(o("id", b.optString("id"), "brochure_name", b.optString("brochure_name"),
                    "url", "uploads/brochure/" + b.optString("file")));
        JSONArray page = page(rows, p);
        return page.length() == 0 ? fail("No brochure found") : ok(o("brochure", page));
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(Object result) throws JSONException { return o("status", true, "result", result); }

    /**
     * ok and fail build the same envelope; for fail, result is the message text.
     */
    static JSONObject fail(String message) throws JSONException { return o("status", false, "result", message); }

    /**
     * The arguments alternate key, value, key, value, and each key must be a String.
     */
    static JSONObject o(Object... kv) throws JSONException { return merge(new JSONObject(), kv); }

    /**
     * Writes into j in place and returns it. A later key replaces an earlier one, which
     * orderHistory relies on to put the line id over the SKU id.
     */
    static JSONObject merge(JSONObject j, Object... kv) throws JSONException {
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /**
     * After trimming, the text "null" counts as blank, like a missing or whitespace-only value.
     */
    static boolean blank(String v) { return v == null || v.trim().isEmpty() || v.trim().equals("null"); }

    /**
     * Never null: missing and blank fields read as "".
     */
    private static String s(Map<String, String> p, String k) { return blank(p.get(k)) ? "" : p.get(k); }

    private String skuName(String id) { return st.skus.get(id).optString("name"); }

    /**
     * Locale.US keeps the decimal separator a '.', and two places are always shown: 37.5 gives
     * "37.50".
     */
    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static LocalDate today() { return LocalDate.now(); }

    static String now() { return LocalDateTime.now().format(STAMP); }

    private static boolean inMonth(String date) {
        LocalDate d = LocalDate.parse(date);
        // Both the year and the month must match today's, so the same month of last year is not
        // counted.
        return d.getYear() == today().getYear() && d.getMonth() == today().getMonth();
    }

    /** A whole quantity from "5" or "5.0"; -1 when it is not one. */
    private static int qty(String v) {
        try {
            double d = Double.parseDouble(v.trim());
            // "5" and " 5.0 " give 5. "5.5", "-1", "abc" and "1e7" give -1, the last because
            // 10,000,000 is not below the limit. NaN fails the floor test, and a null string
            // throws inside the try, so both also give -1.
            return d == Math.floor(d) && d >= 0 && d < 1e7 ? (int) d : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The patterns are tried in this order, and the first that reads the whole text wins.
     */
    private static final DateTimeFormatter[] DATE_FORMATS = {DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.ofPattern("dd-MM-yyyy"), DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)};

    /** Reads yyyy-MM-dd (a time after it is ignored), dd-MM-yyyy, dd/MM/yyyy or "d MMMM yyyy"; null otherwise. */
    static LocalDate date(String v) {
        if (blank(v)) return null;
        v = v.trim();
        // A date followed by a space or T and anything after it is cut to its first ten
        // characters, so stamps like createdAt can be read. "d MMM yyyy", with a short month name,
        // is read as well.
        if (v.matches("\\d{4}-\\d{2}-\\d{2}([ T].*)?")) v = v.substring(0, 10);
        for (DateTimeFormatter f : DATE_FORMATS)
            try { return LocalDate.parse(v, f); } catch (RuntimeException ignored) { }
        return null;
    }

    /** One 0-based page (form field "page", default 0) of a list. */
    private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
        // A page that is missing, negative or not a whole number becomes 0; page "2" covers rows
        // 20 to 29.
        int page = Math.max(0, qty(s(p, "page").isEmpty() ? "0" : s(p, "page")));
        JSONArray out = new JSONArray();
        for (int i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) out.put(rows.get(i));
        return out;
    }
}
