/*
 * Drives the order screens end to end: log in, open an outlet from the start page, add lines
 * through the picker dialogs, then submit or dispatch and read the result from the test server.
 * The static helpers are chained so each returns only once loaded. book calls todaysOutlets and
 * row, addLines calls pick and done, and the history and day-view tests reuse pick and choices.
 * Waiting for progress dialogs to close means the next step sees loaded data. Tests share the
 * server's growing order list and read the newest entry through lastOrder. They also share
 * HomeActivity's static position, which freshProcess blanks before each test.
 */
package com.garletia;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garletia.database.AndroidDatabaseManager;
import com.garletia.database.DatabaseAdapter;
import com.garletia.model.BrochureModel;
import com.garletia.model.OrderInsertModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.LastThreeOrderActivity;
import com.garletia.views.activity.OrderHistoryActivity;
import com.garletia.views.activity.OrderHistoryStepActivity;
import com.garletia.views.activity.ViewOrderActivity;
import com.garletia.views.fragment.BeatPlaneNewFragment;
import com.garletia.views.fragment.OutletsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales rep's order jobs (issue 5), from login through the order book, the order screen and its
 * history, last-three-orders, past-day view and (in a debuggable build) database browser, against
 * the replacement server; then the rules they rest on: an older database upgraded, quantities kept
 * per outlet, a dispatch waiting for a location and sending only the lines not sent yet.
 */
public class OrderTest extends AppTest {

    /** A fresh process has no position yet (HomeActivity keeps the last fix in statics). */
    @Before
    public void freshProcess() {
        // These statics outlive any one activity in the test process, so one test's position would
        // otherwise carry into the next. Blanking both makes every test start with no position, as
        // the dispatch tests expect.
        HomeActivity.getlatitude = "";
        HomeActivity.getlongitude = "";
    }

    /** Lays the list out and gives the row showing the text in the view textId. */
    static View row(RecyclerView rv, int textId, String text) {
        // Only children the RecyclerView has attached are searched, so it is laid out first. A row
        // that is still not attached, or whose text view is missing or differs, ends in the
        // AssertionError below. The text must match exactly: "Green Tea 100g" does not match
        // "Green Tea".
        layout(rv, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            if (tv != null && tv.getText().toString().equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the named row of the picker dialog that opens on a click of the view id. */
    static void pick(View from, int id, String name) {
        click(from, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rv = picker.findViewById(R.id.dialog_recyclerList);
        tap(rv, row(rv, R.id.name, name));
        // This is read after the tap. If the pick sends a request, this is its progress dialog. If
        // the pick opens none, getLatestDialog still returns the picker, so the wait is only for
        // the picker to close.
        Dialog last = ShadowDialog.getLatestDialog(); // the request's progress, if the pick sends one
        waitFor(() -> !picker.isShowing() && !last.isShowing());
    }

    /** The number of rows of the picker dialog that opens on a click of the view id; the dialog is then closed. */
    static int choices(View from, int id) {
        // The count comes from the adapter, so rows not laid out still count. Dismissing the
        // picker leaves the screen ready, and a later click opens a fresh dialog.
        click(from, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        int rows = ((RecyclerView) picker.findViewById(R.id.dialog_recyclerList)).getAdapter().getItemCount();
        picker.dismiss();
        return rows;
    }

    /** The outlet list of the start page (its first tab), once loaded. */
    static RecyclerView todaysOutlets(HomeActivity home) {
        Fragment book = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // pass the found list back.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // The child fragments are scanned again on every poll because the outlets tab may be
            // created after the start page. A list counts only once its adapter holds at least one
            // outlet.
            for (Fragment f : book.getChildFragmentManager().getFragments())
                if (f instanceof OutletsListFragment && f.getView() != null)
                    rv[0] = f.getView().findViewById(R.id.recycler);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0;
        });
        return rv[0];
    }

    /** Logs in, taps Book or Dispatch on today's outlet and gives the order screen. */
    static AddOrderListActivity openOutlet(String mobile, String password, String outlet, int button) {
        // Location permission is granted before login, so the order screen opened later already
        // holds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return book(login(mobile, password), outlet, button);
    }

    static AddOrderListActivity book(HomeActivity home, String outlet, int button) {
        // The button id sets the mode: btnBook opens a booking and btnOderDispatch a dispatch,
        // both on the named outlet's row.
        click(row(todaysOutlets(home), R.id.clientName, outlet), button);
        AddOrderListActivity order = next(home, AddOrderListActivity.class);
        // This is read right after the order screen starts, so the latest dialog is the category
        // request's progress. Waiting for it to close means categories are loaded before any line
        // is added.
        Dialog categories = ShadowDialog.getLatestDialog(); // the category request's progress
        waitFor(() -> !categories.isShowing());
        return order;
    }

    /** Adds lines through the add-order dialog: category, subcategory, then SKU name / quantity pairs. */
    static int addLines(AddOrderListActivity order, String category, String sub, String... skuQty) {
        // The floating button opens the add-order dialog. The SKU list then opens as another
        // dialog, which is why the latest dialog is read again after the picks.
        click(order.getWindow().getDecorView(), R.id.fab_new_post);
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pick(add, R.id.layout_category, category);
        // A null sub skips the subcategory picker, for a category that has none.
        if (sub != null) pick(add, R.id.layout_subcategory, sub);
        click(add, R.id.layout_SKU);
        View skus = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView rv = skus.findViewById(R.id.dialog_recyclerList);
        // skuQty alternates names and quantities. For example, "Assam Tea 250g", "10", "Green Tea
        // 100g", "5" fills two rows. An odd length makes skuQty[i + 1] run past the end.
        for (int i = 0; i < skuQty.length; i += 2)
            ((EditText) row(rv, R.id.name, skuQty[i]).findViewById(R.id.et_value)).setText(skuQty[i + 1]);
        done(skus);
        // The return value counts the SKUs the picker offered, not the lines added, so a dispatch
        // picker can report fewer than were requested by name.
        return rv.getAdapter().getItemCount();
    }

    /**
     * Stamp, to the second, of the last Done click. It is static, so it spans all tests in the
     * process.
     */
    private static String lastDone = "";

    /** Done in the SKU dialog. New lines are keyed by the second and the row, so as a person would, it never comes twice in one second. */
    static void done(View skus) {
        // If the previous Done fell in the current second, this waits for the clock to reach the
        // next second. Both stamps use the same yyyyMMddHHmmss pattern, so equal strings mean the
        // same second. Two addLines calls made back to back therefore end at least one second
        // apart.
        waitFor(() -> !new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).equals(lastDone));
        click(skus, R.id.btn_done);
        lastDone = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The sales rep's view of an outlet's day (as OutletNameAdapter opens it), once it lists the given number of lines. */
    static RecyclerView dayView(Context from, String outletId, String outletName, String date, int count) {
        // distributorId is fixed to "1", and the date is an ISO yyyy-MM-dd string of the kind
        // LocalDate.toString gives.
        Intent day = new Intent(from, ViewOrderActivity.class).putExtra("outletId", outletId).putExtra("outletName", outletName)
                .putExtra("distributorId", "1").putExtra("selectedDate", date);
        RecyclerView lines = Robolectric.buildActivity(ViewOrderActivity.class, day).setup().get().findViewById(R.id.recyclerList);
        // setup() takes the activity through resume, but its lines arrive from the server later.
        // The wait is therefore for the exact count, not just any rows.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == count);
        return lines;
    }

    static JSONObject lastOrder(JSONArray orders) throws Exception {
        // The server list is read in submission order, so the last element is the newest order. On
        // an empty array, index -1 makes getJSONObject throw JSONException.
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void preSalesRepBooksAnOrder() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        assertEquals("Green Mart", text(order.getWindow().getDecorView(), R.id.txt_highlight));
        // The count is taken before submitting so the assertion further on can require exactly one
        // new order.
        int before = server.orders().length();
        // Submitting with no lines is refused with a toast.
        click(order.getWindow().getDecorView(), R.id.btnSubmit);
        assertEquals(order.getString(R.string.please_select_order), ShadowToast.getTextOfLatestToast());
        addLines(order, "Beverages", "Tea", "Assam Tea 250g", "10", "Green Tea 100g", "5");
        RecyclerView lines = order.findViewById(R.id.recyclerList);
        assertEquals(2, lines.getAdapter().getItemCount());
        // row throws if the line is absent, so this checks that the second line is listed by its
        // SKU name.
        row(lines, R.id.txtSKU, "Green Tea 100g");

        click(order.getWindow().getDecorView(), R.id.btnSubmit);
        // A successful submit returns to HomeActivity.
        HomeActivity home = next(order, HomeActivity.class);
        assertEquals(order.getString(R.string.orderhasbeensed), ShadowToast.getTextOfLatestToast());
        JSONArray orders = server.orders();
        assertEquals(before + 1, orders.length());
        JSONObject o = lastOrder(orders);
        // Lines keep the order they were entered: index 0 is Assam Tea with 10 (SKU 201), and
        // index 1 is Green Tea with 5.
        assertEquals("101", o.getString("outlet_id"));
        assertEquals("Pre-Sales", o.getString("order_type"));
        assertEquals("201", o.getJSONArray("lines").getJSONObject(0).getString("sku_id"));
        assertEquals(10, o.getJSONArray("lines").getJSONObject(0).getInt("qty"));
        assertEquals(5, o.getJSONArray("lines").getJSONObject(1).getInt("qty"));

        // Submit again the same day: the whole booking goes again, with Green Tea changed and a gift box
        // picked after the Tea subcategory (it has none); the server keeps the booking once.
        Map<String, String> session = Map.of("api_token", Preferences.get(order, Preferences.KEY_TOKEN));
        // The month-to-date total is read before the second submission so its change can be
        // checked.
        double mtd = server.call("month-to-date", session).getJSONObject("result").getDouble("total");
        // The reopened screen still holds the first booking's two lines. Green Tea is re-added
        // with 6 and the gift box is appended, giving three lines.
        AddOrderListActivity again = book(home, "Green Mart", R.id.btnBook);
        addLines(again, "Beverages", "Tea", "Green Tea 100g", "6");
        addLines(again, "Gift Packs", null, "Tea Gift Box", "2");
        assertEquals("", new OrderInsertModel(again).getJsonForServerWhileBook("101").getJSONObject(2).getString("category_id"));
        click(again.getWindow().getDecorView(), R.id.btnSubmit);
        next(again, HomeActivity.class);
        // The order count stays at before + 1, so the re-sent booking takes the place of the day's
        // order instead of adding another.
        assertEquals(before + 1, server.orders().length());
        assertEquals(3, lastOrder(server.orders()).getJSONArray("lines").length());
        // The 0.001 tolerance absorbs floating-point rounding in the doubles being compared.
        assertEquals(mtd + 95 + 2 * 299, server.call("month-to-date", session).getJSONObject("result").getDouble("total"), 0.001);
    }

    @Test
    public void directRepDispatchesOnTheSpotOnceLocated() throws Exception {
        AddOrderListActivity order = openOutlet(DIRECT, DIRECT_PASSWORD, "Daily Needs", R.id.btnOderDispatch);
        // Opening through btnOderDispatch makes btnDispatch visible.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btnDispatch).getVisibility());
        runLocationService(null); // the order screen started it
        // A position is given before any line is added, so the dispatch later goes out without
        // waiting for a location.
        fix(18.5167, 73.875, 10);
        assertEquals(1, addLines(order, "Beverages", "Tea", "Assam Tea 250g", "4")); // Green Tea: none in the van
        addLines(order, "Snacks", "Biscuits", "Butter Cookies 200g", "5", "Cream Biscuits 150g", "3");
        // The order screen finishes itself after a successful dispatch, and isFinishing is the
        // signal waited for.
        click(order.getWindow().getDecorView(), R.id.btnDispatch);
        waitFor(order::isFinishing);
        assertEquals(order.getString(R.string.orderhasbeensed), ShadowToast.getTextOfLatestToast());
        JSONObject o = lastOrder(server.orders());
        assertEquals("Direct", o.getString("order_type"));
        assertEquals("104", o.getString("outlet_id"));
        // The latitude reaches the server as the string form of the position given above.
        assertEquals("18.5167", o.getString("latitude"));
        assertEquals(3, o.getJSONArray("lines").length());
        // The dispatch draws on the rep's stock at once: SKU 205 falls from 30 to 25 after the 5
        // dispatched.
        assertEquals(30 - 5, server.stock().getJSONObject("sr").getJSONObject("5|1").getJSONArray("205").getInt(1));

        // Delivered on the spot: the day's view (as OutletNameAdapter opens it) shows it dispatched in full.
        RecyclerView lines = dayView(order, "104", "Daily Needs", LocalDate.now().toString(), 3);
        // dispatchAmt shows the dispatched quantity, which equals the 5 ordered.
        assertEquals("5", text(row(lines, R.id.txtSKU, "Butter Cookies 200g"), R.id.dispatchAmt));
    }

    @Test
    public void noOrderVisitIsRecorded() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        // With no lines yet the whenNoRecord view shows, and the no-order button then records a
        // visit without products.
        assertEquals(View.VISIBLE, order.findViewById(R.id.whenNoRecord).getVisibility());
        click(order.getWindow().getDecorView(), R.id.fab_no_order);
        next(order, HomeActivity.class);
        assertEquals("Visit saved: No Product Order at Green Mart", ShadowToast.getTextOfLatestToast());
        JSONObject o = lastOrder(server.orders());
        assertEquals("101", o.getString("outlet_id"));
        // A no-order visit still reaches the server as an order for the outlet, with an empty
        // lines array.
        assertEquals(0, o.getJSONArray("lines").length());
    }

    @Test
    public void savedLineIsEditedAndAnotherDeletedBeforeSending() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        addLines(order, "Beverages", "Tea", "Assam Tea 250g", "10", "Green Tea 100g", "5");
        RecyclerView lines = order.findViewById(R.id.recyclerList);
        // Each listed line has its own edit and delete buttons, and edit opens a dialog prefilled
        // with the stored quantity.
        click(row(lines, R.id.txtSKU, "Assam Tea 250g"), R.id.btnEdit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("10", ((EditText) edit.findViewById(R.id.et_quantity)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_quantity)).setText("0");
        // A quantity of 0 is rejected with the REQUIRED error and the dialog stays open. Then 12
        // is accepted and the dialog closes.
        click(edit.getWindow().getDecorView(), R.id.btn_Submit);
        assertEquals(AddOrderListActivity.REQUIRED, ((EditText) edit.findViewById(R.id.et_quantity)).getError().toString());
        ((EditText) edit.findViewById(R.id.et_quantity)).setText("12");
        click(edit.getWindow().getDecorView(), R.id.btn_Submit);
        assertFalse(edit.isShowing());
        click(row(lines, R.id.txtSKU, "Green Tea 100g"), R.id.btnDelete);
        // The list view is fetched again after the delete before counting.
        lines = order.findViewById(R.id.recyclerList);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals(order.getString(R.string.qty_value, "12"),
                text(row(lines, R.id.txtSKU, "Assam Tea 250g"), R.id.txtQuantity));

        click(order.getWindow().getDecorView(), R.id.btnSubmit);
        next(order, HomeActivity.class);
        // Only the edited line that survives is sent: Assam Tea as SKU 201 with 12, not the
        // original 10.
        JSONArray l = lastOrder(server.orders()).getJSONArray("lines");
        assertEquals(1, l.length());
        assertEquals("201", l.getJSONObject(0).getString("sku_id"));
        assertEquals(12, l.getJSONObject(0).getInt("qty"));
    }

    @Test
    public void schemeIsShownForASkuAndGoesWithTheLine() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        click(order.getWindow().getDecorView(), R.id.fab_new_post);
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pick(add, R.id.layout_category, "Beverages");
        pick(add, R.id.layout_subcategory, "Tea");
        click(add, R.id.layout_SKU);
        View skus = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView rv = skus.findViewById(R.id.dialog_recyclerList);
        ((EditText) row(rv, R.id.name, "Assam Tea 250g").findViewById(R.id.et_value)).setText("10");
        View green = row(rv, R.id.name, "Green Tea 100g");
        ((EditText) green.findViewById(R.id.et_value)).setText("4");
        // The info icon on a SKU row opens a picker of that SKU's schemes, and the pick attaches
        // one to the row before Done.
        pick(green, R.id.img_info, "Rs 10 off per green tea pack");
        done(skus);
        click(order.getWindow().getDecorView(), R.id.btnSubmit);
        next(order, HomeActivity.class);
        JSONArray l = lastOrder(server.orders()).getJSONArray("lines");
        // The scheme goes with the line it was picked for, the second one, as scheme_id.
        assertEquals("202", l.getJSONObject(1).getString("sku_id"));
        assertEquals("4", l.getJSONObject(1).getString("scheme_id"));
    }

    @Test
    public void orderHistoryByDateRangeAndCategory() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        click(order.getWindow().getDecorView(), R.id.orderHistorybtn);
        // The history button opens a step screen that carries the outlet name. Its filter button,
        // with nothing chosen, opens the full history.
        OrderHistoryStepActivity step = next(order, OrderHistoryStepActivity.class);
        assertEquals("Green Mart", text(step.getWindow().getDecorView(), R.id.txtOutletname));
        click(step.getWindow().getDecorView(), R.id.btn_filter);
        OrderHistoryActivity all = next(step, OrderHistoryActivity.class);
        RecyclerView rv = all.findViewById(R.id.recyclerList);
        // Unfiltered, the outlet's history shows four rows from the server's stored orders.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        row(rv, R.id.txtSKU, "Tea Gift Box");
        View filter = all.getWindow().getDecorView(); // Snacks, Biscuits, a SKU, then Beverages: Beverages' rows
        pick(filter, R.id.layout_cat, "Snacks");
        pick(filter, R.id.layout_subcategory, "Biscuits");
        pick(filter, R.id.layout_SKU, "Butter Cookies 200g");
        // Choosing a new category clears the subcategory and SKU chosen under the old one. Only
        // the category filter then applies, and two Beverages rows remain.
        pick(filter, R.id.layout_cat, "Beverages");
        click(filter, R.id.syncBtn);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, R.id.txtSKU, "Green Tea 100g");
        assertEquals(all.getString(R.string.category), text(filter, R.id.tv_cat)); // the choice is gone: sync shows all
        click(filter, R.id.syncBtn);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        pick(filter, R.id.layout_cat, "Beverages"); // Coffee, a SKU, then Tea: Tea's rows
        pick(filter, R.id.layout_subcategory, "Coffee");
        pick(filter, R.id.layout_SKU, "Instant Coffee 50g");
        // Changing the subcategory drops the SKU picked under Coffee in the same way.
        pick(filter, R.id.layout_subcategory, "Tea");
        click(filter, R.id.syncBtn);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        pick(filter, R.id.layout_cat, "Gift Packs"); // then Beverages: its (no) SKUs, not Gift Packs'
        pick(filter, R.id.layout_cat, "Beverages");
        // The toast record is reset so only a toast from the next click can satisfy the check.
        ShadowToast.reset();
        click(filter, R.id.layout_SKU);
        assertEquals(all.getString(R.string.noskufound), ShadowToast.getTextOfLatestToast());
        pick(filter, R.id.layout_cat, "Gift Packs"); // after Beverages: no subcategories to pick
        // choices counts the picker's rows, so zero shows that no Beverages subcategory survived
        // the switch to Gift Packs.
        assertEquals(0, choices(filter, R.id.layout_subcategory));

        View filters = step.getWindow().getDecorView(); // the same on the first screen
        pick(filters, R.id.layout_cat, "Gift Packs");
        pick(filters, R.id.layout_cat, "Beverages");
        ShadowToast.reset();
        click(filters, R.id.layout_SKU);
        assertEquals(all.getString(R.string.noskufound), ShadowToast.getTextOfLatestToast());
        pick(filters, R.id.layout_cat, "Gift Packs");
        assertEquals(0, choices(filters, R.id.layout_subcategory));

        // The week range is set on the step screen before filtering. The category-change rule
        // applies here too, so only Beverages is passed on.
        click(step.getWindow().getDecorView(), R.id.rb_week);
        pick(step.getWindow().getDecorView(), R.id.layout_cat, "Snacks"); // then Biscuits, a SKU and Beverages
        pick(step.getWindow().getDecorView(), R.id.layout_subcategory, "Biscuits");
        pick(step.getWindow().getDecorView(), R.id.layout_SKU, "Butter Cookies 200g");
        pick(step.getWindow().getDecorView(), R.id.layout_cat, "Beverages");
        click(step.getWindow().getDecorView(), R.id.btn_filter);
        OrderHistoryActivity beverages = next(step, OrderHistoryActivity.class);
        RecyclerView rv2 = beverages.findViewById(R.id.recyclerList);
        waitFor(() -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 1); // order 1001's tea
        // lblNumber shows the ordered quantity, 10.
        assertEquals("10", text(row(rv2, R.id.txtSKU, "Assam Tea 250g"), R.id.lblNumber));

        pick(filters, R.id.layout_cat, "Beverages"); // Coffee, a SKU, then Tea: the same tea
        pick(filters, R.id.layout_subcategory, "Coffee");
        pick(filters, R.id.layout_SKU, "Instant Coffee 50g");
        pick(filters, R.id.layout_subcategory, "Tea");
        click(filters, R.id.btn_filter);
        // Each press of the filter button opens a new history screen, which is taken straight from
        // next.
        RecyclerView rv3 = next(step, OrderHistoryActivity.class).findViewById(R.id.recyclerList);
        waitFor(() -> rv3.getAdapter() != null && rv3.getAdapter().getItemCount() == 1);
        row(rv3, R.id.txtSKU, "Assam Tea 250g");
    }

    @Test
    public void oneOfTheLastThreeOrdersIsCopiedIntoANewOrder() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        click(order.getWindow().getDecorView(), R.id.orderHistorybtn);
        OrderHistoryStepActivity step = next(order, OrderHistoryStepActivity.class);
        click(step.getWindow().getDecorView(), R.id.btn_last_three);
        LastThreeOrderActivity last = next(step, LastThreeOrderActivity.class);
        ExpandableListView list = last.findViewById(R.id.recyclerview);
        // Two groups are expected for this outlet, and the second (index 1) is the one copied.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // The group view is built from the adapter directly instead of being found among laid-out
        // children. Its copy icon starts a new order screen.
        View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        click(group, R.id.img_copied);
        AddOrderListActivity copy = next(last, AddOrderListActivity.class);
        RecyclerView lines = copy.findViewById(R.id.recyclerList);
        assertEquals(2, lines.getAdapter().getItemCount());
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SQLiteDatabase")) // each line is written once
            assertFalse(l.msg, l.msg.startsWith("Error inserting"));
        // The copied lines are sent like any booking: the first as SKU 210 with 3, the second with
        // 6.
        click(copy.getWindow().getDecorView(), R.id.btnSubmit);
        next(copy, HomeActivity.class);
        JSONArray l = lastOrder(server.orders()).getJSONArray("lines");
        assertEquals(2, l.length());
        assertEquals("210", l.getJSONObject(0).getString("sku_id"));
        assertEquals(3, l.getJSONObject(0).getInt("qty"));
        assertEquals(6, l.getJSONObject(1).getInt("qty"));
    }

    @Test
    public void pastDayOfTheBeatPlanShowsWhatWasOrderedAndDispatched() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        // The beat plan opens from the drawer as a ViewPager of day tabs.
        drawer(home, R.id.sr_beatplan);
        String day = LocalDate.now().minusDays(8).toString(); // order 1003, always in an earlier week
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof BeatPlaneNewFragment);
        Fragment plan = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        ViewPager pager = plan.getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // The previous-week menu item is pressed up to three times, until a tab title ends with
        // the target day. Each press waits for the first tab's title to change, so the pager is
        // read only after it reloads.
        for (int weeks = 0; tab(pager, day) < 0 && weeks < 3; weeks++) {
            String first = pager.getAdapter().getPageTitle(0).toString();
            shadowOf(home).clickMenuItem(R.id.nav_previous);
            waitFor(() -> !pager.getAdapter().getPageTitle(0).toString().equals(first));
        }
        pager.setCurrentItem(tab(pager, day));
        RecyclerView[] rv = new RecyclerView[1];
        // Fragments for several days can exist at once, so the list is taken only from the
        // OutletsListFragment whose date argument equals the target day.
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof OutletsListFragment && f.getView() != null && day.equals(f.getArguments().getString("date")))
                    rv[0] = f.getView().findViewById(R.id.recycler);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0;
        });
        View greenMart = row(rv[0], R.id.clientName, "Green Mart");
        // On a past day the book button is gone, and view opens that day's order.
        assertEquals(View.GONE, greenMart.findViewById(R.id.btnBook).getVisibility());
        click(greenMart, R.id.btnView);
        ViewOrderActivity view = next(home, ViewOrderActivity.class);
        RecyclerView lines = view.findViewById(R.id.recyclerList);
        // Two lines were ordered that day, and the gift box shows 3 ordered and 3 dispatched.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        View box = row(lines, R.id.txtSKU, "Tea Gift Box");
        assertEquals("3", text(box, R.id.lblNumber));
        assertEquals("3", text(box, R.id.dispatchAmt));
        View filter = view.getWindow().getDecorView(); // Beverages, Tea, then Gift Packs: the gift box only
        pick(filter, R.id.layout_cat, "Beverages");
        pick(filter, R.id.layout_subcategory, "Tea");
        pick(filter, R.id.layout_cat, "Gift Packs");
        click(filter, R.id.btn_filter);
        // After filtering only the gift box remains, because the Tea subcategory was dropped when
        // Gift Packs replaced Beverages.
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        row(lines, R.id.txtSKU, "Tea Gift Box");
        pick(filter, R.id.layout_cat, "Beverages"); // then Gift Packs: no subcategories to pick
        pick(filter, R.id.layout_cat, "Gift Packs");
        assertEquals(0, choices(filter, R.id.layout_subcategory));

        // A reply with no order (status true, empty result) shows the "no order" text, not the old lines.
        view.onResultReceived("{\"status\":true,\"result\":[]}", Constants.GET_VIEW);
        assertEquals(View.VISIBLE, view.findViewById(R.id.noorder).getVisibility());
        assertEquals(View.GONE, lines.getVisibility());
    }

    /** The pager position of the beat-plan tab of a date, or -1. */
    static int tab(ViewPager pager, String date) {
        // Titles are matched on their ending, with the day as a two-digit day and an English short
        // month. The match therefore ignores anything before it in the title and uses a fixed
        // locale.
        String day = LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (pager.getAdapter().getPageTitle(i).toString().endsWith(day)) return i;
        return -1;
    }

    @Test
    public void databaseBrowserShowsTheStoredLinesInADebuggableBuildOnly() throws Exception {
        AddOrderListActivity order = openOutlet(PRE_SALES, PRE_SALES_PASSWORD, "Green Mart", R.id.btnBook);
        addLines(order, "Beverages", "Tea", "Assam Tea 250g", "10", "Green Tea 100g", "5");
        // Without the debuggable flag, neither searchbtn nor the title starts anything.
        click(order.getWindow().getDecorView(), R.id.searchbtn);
        click(order.getWindow().getDecorView(), R.id.txt_highlight);
        assertNull(shadowOf(order).getNextStartedActivity());

        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo changes what the activity sees at
        // its next click, without a restart.
        order.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a developer's build
        click(order.getWindow().getDecorView(), R.id.searchbtn);
        AndroidDatabaseManager db = next(order, AndroidDatabaseManager.class);
        // The query runs on the app's own database through the browser screen. The column is
        // spelled quantitiy, as created.
        type(db, R.id.et_query, "SELECT SKU, quantitiy FROM tbl_order WHERE outletId = '101'");
        click(db.getWindow().getDecorView(), R.id.btn_run);
        TableLayout table = db.findViewById(R.id.table_result);
        // Three rows come back for two stored lines, and the row at index 2 carries the second
        // line, Green Tea with 5.
        assertEquals(3, table.getChildCount());
        TableRow second = (TableRow) table.getChildAt(2);
        assertEquals("Green Tea 100g", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("5", ((TextView) second.getChildAt(1)).getText().toString());
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsUpgradedToTakeLinesAndBrochures() {
        Context app = RuntimeEnvironment.getApplication();
        // Each version from 2 to 5 gets its own old file. The file is deleted first so no table
        // from the previous pass remains.
        for (int version = 2; version <= 5; version++) {
            // An older release's file: no scheme_id, no remark before 4, tbl_outlet from 5, no tbl_brochure
            app.deleteDatabase(DatabaseAdapter.DB_NAME);
            SQLiteDatabase old = app.openOrCreateDatabase(DatabaseAdapter.DB_NAME, Context.MODE_PRIVATE, null);
            // Only versions 4 and 5 add the remark column, and the statement is otherwise the same
            // for every version.
            old.execSQL("CREATE TABLE tbl_order (pkOrderId INTEGER NOT NULL primary key, outletId text, category text, subcategory text,"
                    + " SKU text, quantitiy text, fkUserId text, categoryId text, subcategoryId text, SKUId text, date text,"
                    + " sendtoserver text, isEdited text" + (version >= 4 ? ", remark text)" : ")"));
            if (version == 5) old.execSQL(DatabaseAdapter.DB_TABLE_OUTLET);
            // setVersion records the old schema version, so the app's classes open the file as an
            // older database and upgrade it.
            old.setVersion(version);
            old.close();

            // Writing a line and reading it back for the outlet shows tbl_order accepts the app's
            // columns after the upgrade. The brochure insert and lookup show tbl_brochure exists.
            OrderInsertModel line = new OrderInsertModel(app);
            line.setPkOrderIdLocal("1");
            line.setOutletId("101");
            line.setSKUid("201");
            line.setQuantitiy("3");
            line.setIsSendTOServer("0");
            line.insert(line);
            assertEquals("version " + version, 1, line.getJsonForServer("101").length());
            BrochureModel brochure = new BrochureModel(app);
            brochure.open();
            brochure.insert("1", "catalogue.pdf");
            assertEquals("catalogue.pdf", brochure.getBrochureFilePath("1"));
            brochure.close();
        }
    }

    @Test
    public void quantitiesAreKeptPerOutlet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        AddOrderListActivity green = book(home, "Green Mart", R.id.btnBook);
        addLines(green, "Beverages", "Tea", "Assam Tea 250g", "10", "Green Tea 100g", "5");
        // backbtn leaves the first outlet with its two unsent lines stored.
        click(green.getWindow().getDecorView(), R.id.backbtn);

        // Ravi's other outlet today: City Kirana on Mon, Wed, Fri, Sun; Fresh Basket on Tue, Thu, Sat
        AddOrderListActivity second = book(home, LocalDate.now().getDayOfWeek().getValue() % 2 == 0 ? "Fresh Basket" : "City Kirana", R.id.btnBook);
        // whenNoRecord being visible shows the second outlet starts empty, without the first
        // outlet's lines.
        assertEquals(View.VISIBLE, second.findViewById(R.id.whenNoRecord).getVisibility());
        addLines(second, "Beverages", "Tea", "Assam Tea 250g", "3");
        // Adding the same SKU again for the same outlet replaces its quantity. The result is 4,
        // not 3 + 4 = 7, and still one line.
        addLines(second, "Beverages", "Tea", "Assam Tea 250g", "4");
        RecyclerView lines = second.findViewById(R.id.recyclerList);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals(second.getString(R.string.qty_value, "4"),
                text(row(lines, R.id.txtSKU, "Assam Tea 250g"), R.id.txtQuantity));
        click(second.getWindow().getDecorView(), R.id.backbtn);

        // Back at the first outlet, both lines are still there with the original 10, untouched by
        // the other outlet's edits.
        AddOrderListActivity again = book(home, "Green Mart", R.id.btnBook);
        lines = again.findViewById(R.id.recyclerList);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals(again.getString(R.string.qty_value, "10"),
                text(row(lines, R.id.txtSKU, "Assam Tea 250g"), R.id.txtQuantity));
    }

    @Test
    public void dispatchWaitsForALocationAndSendsOnlyTheNewLines() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = login(DIRECT, DIRECT_PASSWORD);
        AddOrderListActivity order = book(home, "Daily Needs", R.id.btnOderDispatch);
        int before = server.orders().length();
        addLines(order, "Snacks", "Biscuits", "Butter Cookies 200g", "5");
        click(order.getWindow().getDecorView(), R.id.btnDispatch);
        // Before the location service has run there is no position, so Dispatch only shows the
        // wait toast.
        assertEquals("Please wait, we are fetching your location", ShadowToast.getTextOfLatestToast());
        runLocationService(null); // the order screen started it
        fix(0, 0, 10); // ignored: no position yet
        // The reset means the next check sees only the toast from the second click.
        ShadowToast.reset();
        click(order.getWindow().getDecorView(), R.id.btnDispatch);
        assertEquals("Please wait, we are fetching your location", ShadowToast.getTextOfLatestToast());
        // With a real position, the third click dispatches and the screen finishes.
        fix(18.5167, 73.875, 10);
        click(order.getWindow().getDecorView(), R.id.btnDispatch);
        waitFor(order::isFinishing);
        assertEquals(before + 1, server.orders().length());

        AddOrderListActivity again = book(home, "Daily Needs", R.id.btnOderDispatch);
        RecyclerView lines = again.findViewById(R.id.recyclerList);
        // Reopening still lists the dispatched line as one row.
        assertEquals(1, lines.getAdapter().getItemCount());
        addLines(again, "Snacks", "Biscuits", "Cream Biscuits 150g", "2");
        assertEquals(2, lines.getAdapter().getItemCount());
        click(again.getWindow().getDecorView(), R.id.btnDispatch);
        waitFor(again::isFinishing);
        // The server receives only the new Cream Biscuits line, SKU 206, and the cookies already
        // dispatched are not sent again.
        JSONArray l = lastOrder(server.orders()).getJSONArray("lines");
        assertEquals(1, l.length());
        assertEquals("206", l.getJSONObject(0).getString("sku_id"));
    }
}
