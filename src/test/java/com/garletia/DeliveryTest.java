/*
 * Robolectric tests that log in as the delivery user and drive its screens: the delivery book, the
 * dispatch screen for an outlet's pending orders, returning the remaining stock, and what happens
 * when the session has expired or a screen is left before its reply. The dispatch screen shows
 * pending orders as an expandable list: date groups, each holding its order lines. After each
 * action the tests check the screen's views and then the server's orders and stock. The server and
 * the shared helpers come from AppTest and OrderTest.
 */
package com.garletia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.DeliveryBookFragment;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.OrderDispatchingDB;
import com.garletia.views.activity.UserLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The delivery user's jobs: the delivery book, dispatching an outlet's pending orders, returning stock. */
public class DeliveryTest extends AppTest {

    /** Taps the first row of the list (a date group) and lays the list out again. */
    private static void tapDate(ExpandableListView list) {
        // The list is laid out first so child 0 exists, and again after the click so the expanded
        // lines have views. A group click toggles the group, so two calls expand it and then
        // collapse it.
        layout(list, 5000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        layout(list, 5000);
    }

    private static RecyclerView deliveryBook(HomeActivity home) {
        // Unlike list(), this waits only for an adapter to be set, not for rows, and then lays the
        // list out so view holders exist for findViewHolderForAdapterPosition.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof DeliveryBookFragment);
        RecyclerView rv = home.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter() != null);
        layout(rv, 5000);
        return rv;
    }

    /** Dispatch on the delivery book's row: the outlet's pending orders, once they have loaded. */
    private static OrderDispatchingDB openOutlet(HomeActivity home, int row) {
        // The row must be laid out already; otherwise findViewHolderForAdapterPosition returns
        // null.
        deliveryBook(home).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnDispatch).performClick();
        OrderDispatchingDB screen = next(home, OrderDispatchingDB.class);
        // The wait ends either on a loaded adapter or on the "no order" message, so this also
        // works for outlets with nothing pending.
        waitFor(() -> ((ExpandableListView) screen.findViewById(R.id.recyclerList)).getExpandableListAdapter() != null
                || screen.findViewById(R.id.txtNoOrder).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void deliveryBookListsTodaysOutlets() {
        HomeActivity home = login(DB, DB_PASSWORD);
        RecyclerView rv = deliveryBook(home);
        assertEquals("Delivery Book", home.getSupportActionBar().getTitle().toString());
        String[] outlets = {"Green Mart", "City Kirana", "Fresh Basket", "Daily Needs", "Corner Store, Andheri", "Star Provisions"};
        assertEquals(outlets.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < outlets.length; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(outlets[i], text(row, R.id.clientName));
            assertEquals(View.VISIBLE, row.findViewById(R.id.btnDispatch).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.btnBook).getVisibility());
        }
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // The details are joined by newlines in this order: owner, address, mobile.
        assertEquals("Ganesh Pawar\n12 MG Road\n9200000101", text(first, R.id.outletDetails));
    }

    @Test
    public void dispatchAnOutletsPendingOrder() throws Exception {
        HomeActivity home = login(DB, DB_PASSWORD);
        OrderDispatchingDB screen = openOutlet(home, 0);
        View root = screen.getWindow().getDecorView();
        assertEquals("Green Mart", text(root, R.id.txt_highlight));
        ExpandableListView list = screen.findViewById(R.id.recyclerList);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        String yesterday = LocalDate.now().minusDays(1).toString();
        tapDate(list);
        // Once the group is expanded, child 0 is the date header and child 1 is its first order
        // line.
        assertEquals(yesterday, text(list.getChildAt(0), R.id.orde_date));
        assertEquals("Assam Tea 250g", text(list.getChildAt(1), R.id.txtSKU));

        // Filter by category Snacks: the list reloads with its dates collapsed; expand the date again.
        click(root, R.id.filterbtn);
        click(root, R.id.layout_cat);
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerList);
        // The category dialog has three categories; row 1 is Snacks.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        tap(categories, row(categories, 1, 5000));
        assertEquals("Snacks", text(root, R.id.tv_cat));
        click(root, R.id.btn_filter);
        // The reload leaves the date collapsed, so it is expanded again before the line is read.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        tapDate(list);
        View line = list.getChildAt(1);
        assertEquals("Butter Cookies 200g", text(line, R.id.txtSKU));
        EditText qty = line.findViewById(R.id.editNumber);
        // The quantity starts at the line's pending amount of 24; dispatching 10 should leave a
        // balance of 14.
        assertEquals("24", qty.getText().toString());
        qty.setText("10");
        click(root, R.id.btnDispatch);
        waitFor(screen::isFinishing);
        assertEquals("Dispatched 10 units successfully", ShadowToast.getTextOfLatestToast());

        JSONObject order = server.orders().getJSONObject(0);
        assertEquals("1001", order.getString("id"));
        assertEquals(0, order.getJSONArray("lines").getJSONObject(0).getInt("dispatched"));
        assertEquals(14, order.getJSONArray("lines").getJSONObject(1).getInt("balance"));
        assertEquals(70, server.stock().getJSONObject("db").getJSONObject("6").getInt("205"));

        // The sales rep's view of that day's order (as OutletNameAdapter opens it).
        HomeActivity rep = login(PRE_SALES, PRE_SALES_PASSWORD);
        // The rep's day view for that outlet and date should show the 10 units dispatched on the
        // cookies line.
        RecyclerView lines = OrderTest.dayView(rep, "101", "Green Mart", yesterday, 2);
        layout(lines, 5000);
        View cookies = lines.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Butter Cookies 200g", text(cookies, R.id.txtSKU));
        assertEquals("10", text(cookies, R.id.dispatchAmt));
    }

    @Test
    public void filterChoicesAndSyncFollowTheChosenCategory() {
        HomeActivity home = login(DB, DB_PASSWORD);
        OrderDispatchingDB screen = openOutlet(home, 0);
        View root = screen.getWindow().getDecorView();
        ExpandableListView list = screen.findViewById(R.id.recyclerList);
        // Without a filter, the order holds two lines.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        OrderTest.pick(root, R.id.layout_cat, "Beverages"); // and Tea; then Gift Packs: no subcategories to pick
        OrderTest.pick(root, R.id.layout_subcategory, "Tea");
        // Choosing Gift Packs clears the subcategory choices, since that category has none.
        OrderTest.pick(root, R.id.layout_cat, "Gift Packs");
        assertEquals(0, OrderTest.choices(root, R.id.layout_subcategory));
        click(root, R.id.btn_filter); // Tea is not sent: Green Mart's order holds no gift pack
        waitFor(() -> screen.findViewById(R.id.txtNoOrder).getVisibility() == View.VISIBLE);

        // Sync with Snacks chosen shows its line; the choice is then gone, so the next sync shows both.
        OrderTest.pick(root, R.id.layout_cat, "Snacks");
        // A sync applies the chosen category and then resets the label to its hint, so the
        // following sync is unfiltered and shows both lines.
        click(root, R.id.syncBtn);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(screen.getString(R.string.category), text(root, R.id.tv_cat));
        click(root, R.id.syncBtn);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);

        // A reply with nothing pending (status true, empty result) shows "no order", not the old dates.
        screen.onResultReceived("{\"status\":true,\"result\":[]}", Constants.DB_PENDING_ORDER);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoOrder).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnDispatch).getVisibility());
    }

    @Test
    public void returnTheRemainingStock() throws Exception {
        HomeActivity home = login(DB, DB_PASSWORD);
        deliveryBook(home);
        drawer(home, R.id.db_stock);
        // The Return button becomes visible only once the stock has loaded.
        waitFor(() -> home.findViewById(R.id.btnReturn) != null && home.findViewById(R.id.btnReturn).getVisibility() == View.VISIBLE);
        RecyclerView rv = home.findViewById(R.id.recycler);
        assertEquals(10, rv.getAdapter().getItemCount());
        layout(rv, 5000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Assam Tea 250g", text(row, R.id.txtSKU));
        assertEquals("Tea", text(row, R.id.txtSubCategory));
        assertEquals("60", text(row, R.id.lblNumber));

        click(home.getWindow().getDecorView(), R.id.btnReturn);
        waitFor(() -> home.findViewById(R.id.btnReturn).getVisibility() == View.GONE);
        // After the return, the delivery user's stock for item 201 is 0 and the list is hidden in
        // favour of the "no order" view.
        assertEquals("Returned 555 units to Sunrise Traders", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.noorder).getVisibility());
        JSONObject stock = server.stock();
        assertEquals(0, stock.getJSONObject("db").getJSONObject("6").getInt("201"));
        assertEquals(260, stock.getJSONObject("distributor").getJSONObject("1").getInt("201"));

        // The screen left at once, before its reply and then before its error arrives.
        openAndLeave(home, R.id.db_stock, R.id.db_deliverBook);
        Constants.BASE_URL = "http://127.0.0.1:1/api/v1/"; // nothing listens there
        openAndLeave(home, R.id.db_stock, R.id.db_deliverBook);
    }

    @Test
    public void noPendingOrderAndNothingSelectedSendNothing() throws Exception {
        HomeActivity home = login(DB, DB_PASSWORD);
        // Row 2, Fresh Basket, has nothing pending, so the list and the Dispatch button are
        // hidden.
        OrderDispatchingDB none = openOutlet(home, 2);
        assertEquals("Fresh Basket", text(none.getWindow().getDecorView(), R.id.txt_highlight));
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoOrder).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.btnDispatch).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.recyclerList).getVisibility());

        // A snapshot of the server's orders, so the end of the test can show that nothing was
        // sent.
        String before = server.orders().toString();
        OrderDispatchingDB screen = openOutlet(home, 1);
        ExpandableListView list = screen.findViewById(R.id.recyclerList);
        click(screen.getWindow().getDecorView(), R.id.btnDispatch);
        assertEquals("Please select an order to dispatch", ShadowToast.getTextOfLatestToast());
        // Expands and then collapses the date, which leaves no line selected again.
        tapDate(list);
        tapDate(list);
        // Clearing the toasts makes the next assertion see a new toast, not the one from the first
        // tap.
        ShadowToast.reset();
        click(screen.getWindow().getDecorView(), R.id.btnDispatch);
        assertEquals("Please select an order to dispatch", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.orders().toString());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        HomeActivity home = login(DB, DB_PASSWORD);
        deliveryBook(home);
        Map<String, String> form = new HashMap<>();
        form.put("api_token", Preferences.get(home, Preferences.KEY_TOKEN));
        server.call("logout", form);
        for (int entry : new int[]{R.id.db_deliverBook, R.id.db_stock}) {
            // Toasts are cleared on each pass, so each screen's own unauthorized message is
            // checked.
            ShadowToast.reset();
            drawer(home, entry);
            assertEquals(UserLoginActivity.class.getName(), next(home).getComponent().getClassName());
            assertEquals(home.getString(R.string.UnauthorizedUser), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the delivery book and, before its reply comes, goes on to Return Item. */
    private static void leaveTheDeliveryBookAtOnce(HomeActivity home) {
        drawer(home, R.id.db_deliverBook);
        // Running the transaction now shows the book, so its request goes out before the switch.
        home.getSupportFragmentManager().executePendingTransactions(); // shown: its request is sent
        drawer(home, R.id.db_stock);
        home.getSupportFragmentManager().executePendingTransactions();
        // Lets the book's reply or error arrive after the book has been replaced.
        waitForRequests();
    }

    @Test
    public void leavingTheDeliveryBookBeforeItsReplyOrError() {
        HomeActivity home = login(DB, DB_PASSWORD);
        deliveryBook(home);
        String url = Constants.BASE_URL;
        // The saved address is put back afterwards, so the second pass reaches the server.
        Constants.BASE_URL = "http://127.0.0.1:1/api/v1/"; // no network
        leaveTheDeliveryBookAtOnce(home);
        Constants.BASE_URL = url;

        Map<String, String> form = new HashMap<>();
        form.put("api_token", Preferences.get(home, Preferences.KEY_TOKEN));
        // With the session ended on the server, the book's late reply is refused, and the app is
        // expected to go to login even though the book was already left.
        server.call("logout", form);
        leaveTheDeliveryBookAtOnce(home);
        assertEquals(UserLoginActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
