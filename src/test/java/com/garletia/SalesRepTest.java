/*
 * Robolectric tests log in as sales reps against a stub server and drive HomeActivity and the
 * screens it starts: beat plan, order book, outlet forms and lists, distributors and their stock,
 * van stock, schemes, KPI pies and brochures. The static helpers open a drawer entry, render a
 * view tree to newline-joined text, wait until given texts appear, and tap list rows or dialog
 * items. Tests then assert on that text, on adapter counts and on the intents started. Several
 * tests first seed the server through server.call or addBeat with the token and user id that
 * session reads after login, so login must come first.
 */
package com.garletia;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.views.activity.DistributorStockList;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UpdateOutletActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the sales rep's beat plan, outlets, distributors, stock, schemes, KPIs and brochures. */
public class SalesRepTest extends AppTest {

    /**
     * Goes through the drawer item id and returns the frame that holds the chosen screen's
     * content. Callers then wait on that frame for the screen's data.
     */
    static View open(HomeActivity home, int id) {
        drawer(home, id);
        // The condition holds at once, so this adds no check of its own beyond what waitFor does
        // on its first pass.
        waitFor(() -> true);
        return home.findViewById(R.id.frame);
    }

    /** The texts shown under a view, one per line, after a layout pass. */
    static String shown(View v) {
        layout(v, 5000);
        return texts(v);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE adds nothing, and neither do its
     * children, whether it is GONE or INVISIBLE. Each TextView with non-empty text adds that text
     * and a newline. For example, a row with "Green Mart" and a Book button gives "Green
     * Mart\nBook\n".
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons and EditTexts are TextViews too, so button labels and typed text are included.
        // This is what lets tests count "Book\n" or "Dispatch\n".
        String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * Renders the view again on every check and needs each text somewhere in the output, in any
     * order, so texts may come from different rows.
     */
    static void waitShown(View v, String... texts) {
        waitFor(() -> {
            String s = shown(v);
            for (String t : texts) if (!s.contains(t)) return false;
            return true;
        });
    }

    /** A finger tap on the row that shows text (RecyclerItemClickListener needs a real touch). */
    static void tap(RecyclerView rv, String text) {
        // Laying out first binds the rows. Only children attached after that pass are searched, so
        // a row beyond the laid-out area is reported as missing.
        shown(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A substring match, so the first attached row whose text contains the string is
            // tapped, even if other rows would also match.
            if (!texts(row).contains(text)) continue;
            tap(rv, row);
            waitFor(() -> true);
            return;
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** Taps the row showing text in the latest dialog's list. */
    static void pick(String text) {
        // Assumes the newest dialog holds a dialog_recyclerList; the tap helper then looks for the
        // row in it.
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.dialog_recyclerList), text);
    }

    /**
     * Splits on the literal text, because Pattern.quote disables regex meaning. The -1 limit keeps
     * trailing empty pieces, so the count is the number of non-overlapping occurrences. For
     * example, "Book\nX\nBook\n" splits into "", "X\n" and "" (3 pieces), giving 2. Without the -1
     * the trailing empty piece would be dropped and the result would be 1. An empty s gives one
     * piece and a count of 0.
     */
    static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Builds a new map each time from the token and user id stored at login, so callers can add
     * fields without touching another form.
     */
    private Map<String, String> session(HomeActivity home) {
        Map<String, String> form = new HashMap<>();
        form.put("api_token", Preferences.get(home, Preferences.KEY_TOKEN));
        form.put("user_id", Preferences.get(home, Preferences.KEY_USER_ID));
        return form;
    }

    /** Types the suggestion into the outlet box and picks it from the drop-down, as a tap on it does. */
    static void choose(AutoCompleteTextView box, String item) {
        // Setting the text makes the adapter filter. The loop below then waits until the exact
        // suggestion string is among its items.
        box.setText(item);
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must report the index it found. If the string appears more than once, the last match
        // wins.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < box.getAdapter().getCount(); i++) if (box.getAdapter().getItem(i).equals(item)) at[0] = i;
            return at[0] >= 0;
        });
        // Calls the item-click listener directly with a null parent and view, passing the found
        // index as both position and id.
        box.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
    }

    /** New outlets Shop 1..n, each put on Ravi's beat plan for every day (after his seeded ones). */
    private void addShopsToBeat(HomeActivity home, int n) throws Exception {
        // One form is reused for every shop; only outlet_name changes between calls.
        Map<String, String> form = session(home);
        for (int i = 1; i <= n; i++) {
            form.put("outlet_name", "Shop " + i);
            assertTrue(server.call("add-outlet-by-sr", form).getBoolean("status"));
            // The newest outlet is taken as the last entry of server.outlets(), and its id goes
            // onto the beat with addBeat.
            server.addBeat("4", server.outlets().getJSONObject(server.outlets().length() - 1).getString("id"));
        }
    }

    /** Ravi's beat: Green Mart daily, City Kirana on odd ISO weekdays, Fresh Basket on even ones. */
    static String secondOutlet(LocalDate d) {
        // ISO weekday values run from Monday = 1 to Sunday = 7. Wednesday (3) is odd and gives
        // City Kirana; Tuesday (2) is even and gives Fresh Basket.
        return d.getDayOfWeek().getValue() % 2 == 1 ? "City Kirana" : "Fresh Basket";
    }

    @Test
    public void orderBookShowsTodaysOutletsAndMonthToDate() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        View frame = home.findViewById(R.id.frame);
        waitShown(frame, "Green Mart", secondOutlet(LocalDate.now()), "Total Value: ");
        String s = shown(frame);
        // Only today's two beat outlets offer a Book button.
        assertEquals(2, count(s, "Book\n"));
        JSONObject mtd = server.call("month-to-date", session(home)).getJSONObject("result");
        assertTrue(s, s.contains("Total Value: " + mtd.getString("total") + "\n"));
        for (int i = 0; i < mtd.getJSONArray("mtd").length(); i++) {
            JSONObject day = mtd.getJSONArray("mtd").getJSONObject(i);
            // Each month-to-date day appears as its date, formatted by Utils.parseDateOnScheme,
            // with its total on the next line.
            assertTrue(s, s.contains(Utils.parseDateOnScheme(day.getString("date")) + "\n" + day.getString("ttl") + "\n"));
        }

        // The pager's first child page holds today's outlet list.
        RecyclerView today = (RecyclerView) ((ViewGroup) ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0)).findViewById(R.id.recycler);
        today.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBook).performClick();
        Intent book = next(home);
        assertEquals(AddOrderListActivity.class.getName(), book.getComponent().getClassName());
        // The Book button of the first row passes that outlet's id, name and distributor id to the
        // order screen.
        assertEquals("101", book.getStringExtra("outletId"));
        assertEquals("Green Mart", book.getStringExtra("outletName"));
        assertEquals("1", book.getStringExtra("distributorId"));

        HomeActivity direct = login(DIRECT, DIRECT_PASSWORD);
        waitShown(direct.findViewById(R.id.frame), "Daily Needs", "Total Value: ");
        // The direct rep's rows show no Book button; the next assertion expects Dispatch buttons
        // instead.
        assertEquals(0, count(shown(direct.findViewById(R.id.frame)), "Book\n"));
        RecyclerView directToday = (RecyclerView) ((ViewGroup) ((ViewPager) direct.findViewById(R.id.pager)).getChildAt(0)).findViewById(R.id.recycler);
        assertTrue(count(shown(directToday), "Dispatch\n") > 0);
        // The list left open into another day (the clock's zone moved on a day): its rows, bound again, offer no dispatch.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Pacific/Kiritimati is UTC+14 and Etc/GMT+12 is UTC−12, which is 26 hours apart, so
            // their local dates always differ. If Kiritimati shares the current default zone's
            // date, GMT+12 is on another day; otherwise Kiritimati is. Either way the default zone
            // moves to a different date.
            TimeZone.setDefault(TimeZone.getTimeZone(LocalDate.now(ZoneId.of("Pacific/Kiritimati")).equals(LocalDate.now()) ? "Etc/GMT+12" : "Pacific/Kiritimati"));
            // Rebinding the rows makes them read the date again under the new default zone.
            directToday.getAdapter().notifyDataSetChanged();
            assertEquals(0, count(shown(directToday), "Dispatch\n"));
        } finally {
            // Restores the zone even when an assertion fails, so later tests see the real clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void todaysOutletsReloadOnReturnAndPageAgainAfterAFailedPage() throws Exception {
        login(PRE_SALES, PRE_SALES_PASSWORD);
        // A second HomeActivity built after login, whose list is followed across a pause and
        // resume.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup(); // the start page again, as after login
        RecyclerView today = OrderTest.todaysOutlets(home.get());
        assertEquals(2, today.getAdapter().getItemCount());
        addShopsToBeat(home.get(), 9); // while the rep is away from the list
        // Resuming reloads the list, so shops added while it was paused show up.
        home.pause().resume();
        waitShown(today, "Green Mart", "Shop 8");
        // The first page holds 10 rows: the two seeded outlets plus Shops 1 to 8. Shop 9 needs the
        // next page.
        assertEquals(10, today.getAdapter().getItemCount());
        // The first page request at the end is made to fail; the second scroll must ask for the
        // same page again, bringing the total to 11.
        scrollToEndUnreachable(today);
        scrollToEnd(today);
        waitShown(today, "Shop 9");
        assertEquals(11, today.getAdapter().getItemCount());
    }

    static String tab(LocalDate d) {
        // Gives the weekday abbreviation, a newline, then the two-digit day and month
        // abbreviation. English is fixed so titles do not depend on the default locale.
        return DateTimeFormatter.ofPattern("EEE\ndd MMM", Locale.ENGLISH).format(d);
    }

    @Test
    public void beatPlanHasADayTabPerDayAndMovesByWeeks() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        open(home, R.id.sr_beatplan);
        ViewPager pager = home.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // Subtracts the ISO weekday minus one: 0 on a Monday, 6 on a Sunday, so monday is the
        // start of the current week.
        LocalDate today = LocalDate.now(), monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        // One tab for each day of the week, Monday first, and the pager opens on today's tab.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(tab(monday), pager.getAdapter().getPageTitle(0).toString());
        assertEquals(tab(today), pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        waitShown(pager, "Green Mart\nBook", secondOutlet(today) + "\nBook");

        shadowOf(home).clickMenuItem(R.id.nav_previous);
        waitFor(() -> tab(monday.minusDays(7)).equals(pager.getAdapter().getPageTitle(0).toString()));
        // The previous week's last tab is the Sunday just before this week's Monday.
        assertEquals(tab(monday.minusDays(1)), pager.getAdapter().getPageTitle(6).toString());
        // Past days offer View instead of Book, and no row of that week offers Book.
        waitShown(pager, "Green Mart\nView", secondOutlet(monday.minusDays(7)) + "\nView");
        assertFalse(shown(pager).contains("Book"));

        shadowOf(home).clickMenuItem(R.id.nav_next);
        waitFor(() -> tab(monday).equals(pager.getAdapter().getPageTitle(0).toString()));
        // Two steps forward from last week: the first returns to this week, the second reaches
        // next week, whose rows show neither Book nor View.
        shadowOf(home).clickMenuItem(R.id.nav_next);
        waitFor(() -> tab(monday.plusDays(7)).equals(pager.getAdapter().getPageTitle(0).toString()));
        waitShown(pager, "Green Mart\n" + secondOutlet(monday.plusDays(7)));
        assertFalse(shown(pager).contains("Book"));
        assertFalse(shown(pager).contains("View"));
    }

    @Test
    public void anOutletOutsideTheBeatPlanGoesToTheOrderScreenAndIntoTodaysList() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        // Nine extra beat outlets push today's list past one page, so the test can check later
        // that the stored outlet is not repeated on page two.
        addShopsToBeat(home, 9); // today's beat takes more than a page
        View frame = open(home, R.id.sr_withoutbeatplan);
        waitShown(frame, "Sunrise Traders");
        AutoCompleteTextView outlet = frame.findViewById(R.id.searchOutletKey);
        click(frame, R.id.btn_add_product);
        // Adding a product with no outlet chosen puts the please_select_outlet error on the box.
        assertEquals(home.getString(R.string.please_select_outlet), outlet.getError().toString());
        click(frame, R.id.layout_dist);
        pick("Metro Distributors");
        // Suggestions only appear once a distributor is picked, each as an outlet name followed by
        // its address.
        assertEquals("Fresh Basket, 88 Link Road", outlet.getAdapter().getItem(1));
        choose(outlet, "Corner Store, Andheri, 21 SV Road"); // a comma in the name as well
        // The address field gets only "21 SV Road", though the suggestion holds two commas.
        assertEquals("21 SV Road", ((EditText) frame.findViewById(R.id.et_address)).getText().toString().trim());
        click(frame, R.id.layout_dist);
        pick("Sunrise Traders");
        outlet.setText("Daily Needs"); // typed, no suggestion picked: no outlet is chosen
        click(frame, R.id.btn_add_product);
        // Text that matches an outlet but was never picked from the list counts as no valid
        // outlet.
        assertEquals(home.getString(R.string.please_select_valid_outlet), outlet.getError().toString());
        choose(outlet, "Star Provisions, 7 Baner Road, Pune");
        assertEquals("7 Baner Road, Pune", ((EditText) frame.findViewById(R.id.et_address)).getText().toString().trim());
        // Daily Needs belongs to Sunrise Traders, the distributor picked above, so the order
        // screen receives outlet id 104 and distributor id 1.
        choose(outlet, "Daily Needs, 3 Camp Street");
        assertEquals("3 Camp Street", ((EditText) frame.findViewById(R.id.et_address)).getText().toString().trim());
        click(frame, R.id.btn_add_product);
        Intent order = next(home);
        assertEquals(AddOrderListActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("104", order.getStringExtra("outletId"));
        assertEquals("Daily Needs", order.getStringExtra("outletName"));
        assertEquals("1", order.getStringExtra("distributorId"));

        frame = open(home, R.id.sr_orderBook);
        waitShown(frame, "Green Mart", "Daily Needs\nBook");
        RecyclerView today = OrderTest.todaysOutlets(home);
        scrollToEnd(today); // the next page of today's beat: the stored outlet stays once
        waitShown(today, "Shop 9");
        // After the next page of today's beat has loaded, Daily Needs still appears exactly once.
        assertEquals(shown(today), 1, count(shown(today), "Daily Needs"));
        frame = open(home, R.id.sr_beatplan);
        View pager = home.findViewById(R.id.pager);
        waitShown(pager, "Green Mart\nBook", "Daily Needs\nBook");
        // The beat plan also lists Daily Needs with a Book button, once.
        assertEquals(shown(pager), 1, count(shown(pager), "Daily Needs"));
    }

    @Test
    public void anAddedOutletIsPendingInTheOutletListAndCanBeEdited() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        View form = open(home, R.id.sr_addoutlet);
        click(form, R.id.btn_submit);
        // Submitting an empty form marks the outlet name "Required".
        assertEquals("Required", ((EditText) form.findViewById(R.id.et_outlet_name)).getError().toString());
        // Values match ids by index; email is left empty.
        String[] values = {"Sai Stores", "Sai Kumar", "9300000001", "", "1 Hill Road", "Pune", "411002"};
        int[] ids = {R.id.et_outlet_name, R.id.et_owner_name, R.id.et_mobile, R.id.et_email, R.id.et_address, R.id.et_city, R.id.et_pin_code};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        click(form, R.id.tv_state);
        pick("Maharashtra");
        click(form, R.id.tv_outlet_type);
        pick("Kirana");
        click(form, R.id.tv_distributor);
        pick("Metro Distributors");
        click(form, R.id.tv_area);
        pick("Pune City");
        click(form, R.id.btn_submit);
        Intent list = next(home);
        // A successful submit opens HomeActivity with the way2outlet extra set.
        assertTrue(list.getBooleanExtra("way2outlet", false));
        JSONObject added = server.outlets().getJSONObject(server.outlets().length() - 1);
        assertEquals("Sai Stores", added.getString("outlet_name"));
        assertEquals("2", added.getString("distributor_id"));
        // The new outlet is stored with Metro's distributor id and is_approved "0", which the list
        // shows as Pending from RSM.
        assertEquals("0", added.getString("is_approved"));

        // Started with that intent, HomeActivity opens on the outlet list.
        ActivityController<HomeActivity> outlets = Robolectric.buildActivity(HomeActivity.class, list).setup();
        RecyclerView rv = outlets.get().findViewById(R.id.recycler);
        waitShown(rv, "Sai Stores\n1 Hill Road\nPune\nPending from RSM");
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_edit).performClick();
        UpdateOutletActivity update = next(outlets.get(), UpdateOutletActivity.class);
        View edit = update.findViewById(android.R.id.content);
        waitShown(edit, "Sai Stores", "Maharashtra", "Kirana");
        ((EditText) edit.findViewById(R.id.et_address)).setText("2 Hill Road");
        click(edit, R.id.tv_distributor);
        pick("Metro Distributors");
        click(edit, R.id.tv_area);
        pick("Pune City");
        click(edit, R.id.btn_submit);
        // The server is read only once the update screen is finishing, after its submit has gone
        // through.
        waitFor(update::isFinishing);
        assertEquals("2 Hill Road", server.outlets().getJSONObject(server.outlets().length() - 1).getString("address"));
        // Resuming the list reloads it, so the edited address is shown.
        outlets.pause().resume();
        waitShown(rv, "Sai Stores\n2 Hill Road");

        // Turned, the screen keeps the list where the user had scrolled it.
        layout(rv, 400);
        // Scrolls so that the first visible row is past row 0, giving a position to compare after
        // recreation.
        rv.scrollBy(0, 300);
        int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        waitForRequests();
        RecyclerView turned = outlets.recreate().get().findViewById(R.id.recycler);
        waitFor(() -> turned.getAdapter() != null && turned.getAdapter().getItemCount() > 0);
        layout(turned, 400);
        // The recreated activity restores the same first visible row.
        assertEquals(first, ((LinearLayoutManager) turned.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void outletListShowsApprovalStatesAndPagesOnScroll() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        Map<String, String> form = session(home);
        // Eight new outlets plus the seeded ones make the first page 10 rows, with more left to
        // load.
        for (int i = 1; i <= 8; i++) {
            form.put("outlet_name", "Shop " + i);
            assertTrue(server.call("add-outlet-by-sr", form).getBoolean("status"));
        }
        RecyclerView rv = open(home, R.id.sr_outlet).findViewById(R.id.recycler);
        waitShown(rv, "Shop 8", "Lake View Mart\n9 Powai Road\nMumbai\nDisapproved", "New Hope Stores\n5 Karve Road\nPune\nPending from RSM");
        assertEquals(10, rv.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            String name = text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.outletName);
            boolean editable = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_edit).getVisibility() == View.VISIBLE;
            // Every row offers edit except the disapproved Lake View Mart.
            assertEquals(name, !name.equals("Lake View Mart"), editable);
        }
        scrollToEndUnreachable(rv); // a failed page is asked again on the next scroll
        scrollToEnd(rv);
        // The retried page adds three rows, for 13 in all.
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        waitShown(rv, "Green Mart\n12 MG Road\nPune\nApproved", "City Kirana", "Fresh Basket");
        scrollToEnd(rv);
        // The empty page 2 comes back as status false: the rows stay and the progress bar goes.
        waitFor(() -> home.findViewById(R.id.progressbarrel).getVisibility() != View.VISIBLE);
        assertEquals(13, rv.getAdapter().getItemCount());
        // Loading further pages does not repeat an outlet already listed.
        assertEquals(1, count(shown(rv), "Green Mart"));
    }

    @Test
    public void distributorsAreSearchedAndShowTheirStockByCategory() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        RecyclerView rv = open(home, R.id.sr_distributor).findViewById(R.id.recycler);
        waitShown(rv, "Sunrise Traders", "Metro Distributors");
        // The rep's distributor list excludes Coastal Supply.
        assertFalse(shown(rv).contains("Coastal Supply"));
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        EditText query = search.getActionView().findViewById(R.id.search_src_text);
        query.setText("zzz");
        // Sending the search IME action submits the query as typing Enter would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // A search with no match empties the list and shows the noaudiofound toast.
        assertEquals(home.getString(R.string.noaudiofound), ShadowToast.getTextOfLatestToast());
        query.setText("metro");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        search.collapseActionView();
        // Collapsing the search restores the full list of two.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // Row 1 is Metro Distributors, whose name the stock screen then shows.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        DistributorStockList stock = next(home, DistributorStockList.class);
        RecyclerView rows = stock.findViewById(R.id.recyclerList);
        waitShown(stock.findViewById(R.id.drawer_layout), "Metro Distributors", "Assam Tea 250g", "Tea Gift Box");
        View drawer = stock.findViewById(R.id.drawer_layout);
        click(drawer, R.id.filterbtn);
        click(drawer, R.id.layout_cat);
        pick("Snacks");
        click(drawer, R.id.layout_subcategory);
        pick("Chips");
        click(drawer, R.id.btn_filter);
        // Snacks with subcategory Chips leaves two stock rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(shown(rows).contains("Salted Chips 90g"));
        click(drawer, R.id.layout_cat);
        pick("Beverages");
        // Filtering again with only the category changed to Beverages gives four rows.
        click(drawer, R.id.btn_filter);
        waitShown(rows, "Assam Tea 250g", "Instant Coffee 50g");
        assertEquals(4, rows.getAdapter().getItemCount());

        // A filter whose first page comes back empty with status true shows no rows, not the earlier ones.
        click(drawer, R.id.layout_cat);
        pick("Snacks");
        click(drawer, R.id.btn_filter);
        // Feeds a reply with status true and an empty stock_list straight into onResultReceived
        // under the stock request code. The earlier Beverages rows must then be cleared.
        stock.onResultReceived("{\"status\":true,\"result\":{\"stock_list\":[]}}", Constants.GET_DISTRIBUTOR_LIST_STOCK);
        assertEquals(0, rows.getAdapter().getItemCount());
        waitForRequests();
    }

    @Test
    public void distributorsPageWithTheSearchTermAndAgainAfterAFailedPage() {
        HomeActivity home = login("9000000063", "rep123"); // Kiran, who sees every distributor
        RecyclerView rv = open(home, R.id.sr_distributor).findViewById(R.id.recycler);
        // Kiran's first page holds 10 distributors.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // A failed page, then a retry, must load Summit Sales.
        scrollToEndUnreachable(rv);
        scrollToEnd(rv);
        waitShown(rv, "Summit Sales");
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        EditText query = search.getActionView().findViewById(R.id.search_src_text);
        query.setText("o");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search "o" matches eight distributors.
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        scrollToEnd(rv); // the search's next page, which has no more rows
        waitForRequests();
        // The search's next page adds nothing, so the count stays at eight.
        assertEquals(shown(rv), 8, rv.getAdapter().getItemCount());
        search.collapseActionView();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Back after collapsing finishes the activity without adding a page, so the count stays at
        // 10.
        pressBack(home); // leaves, asking for no page
        assertTrue(home.isFinishing());
        waitForRequests();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void directRepSeesVanStockPerDistributor() {
        HomeActivity home = login(DIRECT, DIRECT_PASSWORD);
        View frame = open(home, R.id.sr_stock);
        waitShown(frame, "Sunrise Traders", "Assam Tea 250g", "Cream Biscuits 150g");
        String s = shown(frame.findViewById(R.id.recycler));
        // A van stock row shows the issued and balance quantities under their labels.
        assertTrue(s, s.contains("Assam Tea 250g\nIssued\n20\nBalance\n16"));
        click(frame, R.id.layout_dist);
        pick("Metro Distributors");
        waitShown(frame, "Metro Distributors", "Green Tea 100g", "Masala Chips 90g");
        // Switching distributor replaces the rows instead of adding to them.
        assertFalse(shown(frame).contains("Assam Tea"));
    }

    @Test
    public void currentSchemesAreListed() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        View frame = open(home, R.id.sr_scheme);
        // The expected end date is 30 days from today, in the screen's day, month and year form.
        String end = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(LocalDate.now().plusDays(30));
        waitShown(frame, "Buy 10 Get 1", "One free pack with every 10 packs of tea", end, "Festive 5% Off", "Green Week");
        // The scheme named Monsoon must not be listed.
        assertFalse(shown(frame).contains("Monsoon"));
    }

    @Test
    public void myKpiChartsHoldTheServersFigures() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        View frame = open(home, R.id.sr_mykpisr);
        // The four pies hold, in order: target vs actual calls, productive calls, order vs
        // dispatch, and monthly target vs actual.
        PieChart[] charts = {frame.findViewById(R.id.chart1), frame.findViewById(R.id.chart2), frame.findViewById(R.id.chart3), frame.findViewById(R.id.chart4)};
        waitFor(() -> charts[3].getData() != null);
        JSONObject k = server.call("my-kpi", session(home)).getJSONObject("result");
        JSONObject[] parts = {k.getJSONObject("target_actual_calls"), k.getJSONObject("actual_productive_calls"),
                k.getJSONArray("orders_dispatch").getJSONObject(0), k.getJSONObject("monthly_acutal_target")};
        String[][] keys = {{"total_target", "total_actual_target"}, {"total_target", "total_productive_target"},
                {"order_qty", "dispatch_qty"}, {"monthly_target", "actual_target"}};
        // The fourth chart's first entry holds 60000; the loop below checks it against the
        // server's figure too.
        assertEquals(60000, charts[3].getData().getDataSet().getEntryForIndex(0).getY(), 0);
        for (int c = 0; c < 4; c++) {
            PieData data = charts[c].getData();
            Map<String, PointF> drawn = drawnTexts(charts[c]);
            for (int i = 0; i < 2; i++) {
                // Each pie's entries follow its key order: index 0 is the first key, index 1 the
                // second.
                assertEquals(parts[c].getInt(keys[c][i]), data.getDataSet().getEntryForIndex(i).getY(), 0);
                // Labels are drawn with grouping separators under the default locale, so in
                // English 60000 is drawn as "60,000". The failure message lists every drawn label.
                assertTrue(drawn.keySet().toString(), drawn.containsKey(String.format("%,d", parts[c].getInt(keys[c][i]))));
            }
        }
        assertTrue(drawnTexts(charts[0]).containsKey("Target VS Actual Calls"));
    }

    @Test
    public void aBrochureIsDownloadedOnceAndOpenedInAViewer() throws Exception {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        RecyclerView rv = open(home, R.id.nav_brochure).findViewById(R.id.recycler);
        waitShown(rv, "Product Catalogue", "Price List");
        // A download whose file can't be written is neither recorded nor opened; the next tap downloads it again.
        File squatter = Utils.getOutputMediaFile(server.baseUrl() + "uploads/brochure/catalogue.pdf");
        // A directory at the brochure's download path makes writing the file fail.
        assertTrue(squatter.mkdirs());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMaster).performClick();
        waitFor(() -> home.getString(R.string.somethingwentwrong).equals(ShadowToast.getTextOfLatestToast()));
        // The failed download starts no viewer.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(squatter.delete());
        // With the directory gone, a new tap downloads the file again and opens it.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMaster).performClick();
        Intent view = next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The viewer gets a content uri of type application/pdf with read permission granted.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // What a viewer reads through the uri (left open: closing it needs java.io opened to Robolectric).
        InputStream in = home.getContentResolver().openInputStream(view.getData());
        // Bytes read through the uri must equal the stub server's catalogue file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/catalogue.pdf")), in.readAllBytes());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMaster).performClick();
        // A third tap opens the same uri, so the file is not downloaded again.
        assertEquals(view.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void aFailedRequestOrAScreenLeftBeforeItsReplyKeepsTheAppRunning() {
        HomeActivity home = login(DIRECT, DIRECT_PASSWORD);
        View frame = open(home, R.id.nav_brochure);
        RecyclerView rv = frame.findViewById(R.id.recycler);
        waitShown(rv, "Product Catalogue", "Price List");
        // Port 1 on the loopback address has nothing listening, so every request made while this
        // is the base URL fails.
        String nobody = "http://127.0.0.1:1/api/v1/"; // nothing listens there: each request fails
        Constants.BASE_URL = nobody;
        layout(rv, 100);
        // Scrolling far past the end asks for the next page, which shows the progress bar.
        rv.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.progressbarrel).getVisibility());
        waitForRequests();
        // The failed page hides the progress bar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.progressbarrel).getVisibility());
        // Each screen left at once, before its reply and then before its error arrives.
        for (String url : new String[]{server.baseUrl(), nobody}) {
            Constants.BASE_URL = url;
            for (int id : new int[]{R.id.nav_brochure, R.id.sr_scheme, R.id.sr_stock, R.id.sr_beatplan}) openAndLeave(home, id, R.id.sr_outlet);
        }
    }

    @Test
    public void anExpiredSessionSendsEachScreenBackToLogin() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        // Logging out on the server ends the token the app still holds.
        server.call("logout", session(home));
        // The order book comes last: both of its tabs go back to login.
        for (int id : new int[]{R.id.sr_withoutbeatplan, R.id.sr_outlet, R.id.sr_addoutlet, R.id.sr_scheme, R.id.nav_brochure, R.id.sr_orderBook}) {
            open(home, id);
            // Each screen opened with the ended token starts UserLoginActivity; the failure
            // message names the drawer entry's resource.
            assertEquals(home.getResources().getResourceEntryName(id), UserLoginActivity.class.getName(), next(home).getComponent().getClassName());
            // Each redirect also shows the UnauthorizedUser toast.
            assertEquals(home.getString(R.string.UnauthorizedUser), ShadowToast.getTextOfLatestToast());
        }
    }
}
