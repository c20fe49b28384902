/*
 * Robolectric tests that log in as the area manager, open each drawer screen and compare what its
 * views show with what the test server returns when the test makes the same call itself. The
 * helpers open a drawer item and wait for the fragment in R.id.frame to get a view, wait for lists
 * to fill, build request forms with the stored token, and read chart entries. The trip tests grant
 * the location permission, send the trip form, run the location service the app starts, and then
 * feed it fixes and broadcasts; visits reach the server only after that. The server and the other
 * helpers come from AppTest.
 */
package com.garletia;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garletia.location.LocationByGoogleApiClient;
import com.garletia.location.PeriodicLocationUpdateBroadCastReceiver;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.TeamListActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.views.fragment.ASMMyKpiFragment;
import com.garletia.views.fragment.DashboardFragment;
import com.github.mikephil.charting.charts.Chart;
import com.google.android.gms.location.FusedLocationProviderApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area manager jobs: dashboard, team, distributors, outlets, KPIs, my trip and the location service. */
public class AsmTest extends AppTest {

    /**
     * Accepts any Fragment type, so it returns whatever the drawer item put in the frame once that
     * fragment has a view.
     */
    private static Fragment open(AppCompatActivity host, int drawerItem) {
        drawer(host, drawerItem);
        return shown(host, Fragment.class);
    }

    /** The fragment on top of the host's R.id.frame, once it is of the type and has a view. */
    private static <T extends Fragment> T shown(AppCompatActivity host, Class<T> type) {
        // A one-element array, because the lambda can only capture effectively final locals; the
        // condition assigns into it, so the fragment it found is still available after the wait.
        Fragment[] f = new Fragment[1];
        // isInstance is false for null, so the wait goes on while the frame is empty or holds
        // another screen's fragment; a non-null view means the fragment's view has been created.
        waitFor(() -> type.isInstance(f[0] = host.getSupportFragmentManager().findFragmentById(R.id.frame)) && f[0].getView() != null);
        return type.cast(f[0]);
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // The wait ends only once the list has at least one row, so it cannot stand in for a check
        // that the list is empty.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * Builds the fields the app posts: the stored token, company_id "1", then the key/value pairs
     * in order. For example, form(a, "user_id", "3") gives {api_token, company_id=1, user_id=3}. A
     * later pair replaces an earlier one with the same key; an odd count of strings throws on the
     * last key.
     */
    private Map<String, String> form(AppCompatActivity a, String... kv) {
        Map<String, String> f = new HashMap<>();
        f.put("api_token", Preferences.get(a, Preferences.KEY_TOKEN));
        f.put("company_id", "1");
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return f;
    }

    private static float chart(View root, int id, int i) {
        // getData() is null until the chart has data, so callers first wait for barchart2's data
        // before reading any chart.
        return ((Chart<?>) root.findViewById(id)).getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
    }

    /** Pies: MTD and range calls (target, actual, productive); bars: MTD and range values (target, productive). */
    private static void assertCharts(View root, JSONObject r) throws Exception {
        String[] pies = {"total_target_mtd", "total_actual_mtd", "actual_productive_mtd", "total_target", "total_actual", "actual_productive"};
        // The first three keys are MTD entries on chart1, the last three are range entries on
        // chart2, and i % 3 picks the entry. For example, i = 4 reads "total_actual" against
        // chart2's entry 1.
        for (int i = 0; i < 6; i++) assertEquals(pies[i], r.getInt(pies[i]), chart(root, i < 3 ? R.id.chart1 : R.id.chart2, i % 3), 0);
        String[] bars = {"target_value_mtd", "productive_value_mtd", "target_value", "productive_value"};
        // Server values are rounded to whole numbers before the comparison with delta 0. For
        // example, i = 3 compares the rounded "productive_value" with barchart2's entry 1.
        for (int i = 0; i < 4; i++) assertEquals(bars[i], Math.round(r.getDouble(bars[i])), chart(root, i < 2 ? R.id.barchart1 : R.id.barchart2, i % 2), 0);
    }

    private static void pick(LocalDate d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (3) is passed as 2.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close makes sure its date callback has run before the next
        // step.
        waitFor(() -> !dialog.isShowing());
    }

    private static void openPicker(View root, int id) {
        // Keeps the latest dialog from before the click, so the wait ends only when a new picker
        // has opened rather than on a stale one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(root, id);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
    }

    @Test
    public void dashboardShowsTheServersFiguresAndReloadsForAPickedRange() throws Exception {
        HomeActivity home = login(ASM, ASM_PASSWORD);
        View root = shown(home, DashboardFragment.class).getView();
        // chart() needs chart data, so the test waits until barchart2 has it.
        waitFor(() -> ((Chart<?>) root.findViewById(R.id.barchart2)).getData() != null);
        LocalDate today = LocalDate.now();
        // The expected figures come from the same default range the screen asks for: from one
        // month back to today, for user 3, role 5.
        JSONObject month = server.call("dashboard", form(home, "user_id", "3", "role_id", "5",
                "start_date", today.minusMonths(1).toString(), "end_date", today.toString())).getJSONObject("result");
        assertCharts(root, month);
        // Each bar chart's texts: x labels as days, left labels through MyAxisValueFormatter, values, legend;
        // a tap on the first bar shows its marker, a tap beside the bars hides it.
        String[][] bars = {{"Month Target", "target_value_mtd"}, {"Today Target", "target_value"}};
        for (int c = 0; c < 2; c++) {
            Chart<?> bar = root.findViewById(c == 0 ? R.id.barchart1 : R.id.barchart2);
            // For example, 125000.4 rounds to 125000 and, with a comma-grouping default locale,
            // prints as "125,000", the text the bar's value label is expected to show.
            String value = String.format("%,d", Math.round(month.getDouble(bars[c][1])));
            Map<String, PointF> drawn = drawnTexts(bar);
            assertTrue(drawn.keySet().toString(), drawn.keySet().containsAll(Arrays.asList("1 Jan", "2 Jan", "0.0", value, bars[c][0])));
            // The tap lands at the x of the "1 Jan" label and halfway between that label and the
            // value label, which is inside the first bar.
            tap(bar, drawn.get("1 Jan").x, (drawn.get("1 Jan").y + drawn.get(value).y) / 2);
            assertTrue(drawnTexts(bar).containsKey("x: 1 Jan, y: " + value));
            assertEquals("x: 1 Jan, y: " + value, text((View) bar.getMarker(), R.id.tvContent));
            // x = 1 at the left edge, 50 pixels above the label row, is beside the bars, so the
            // highlight and its marker text go away.
            tap(bar, 1, drawn.get("1 Jan").y - 50);
            assertFalse(drawnTexts(bar).containsKey("x: 1 Jan, y: " + value));
        }

        shadowOf(home).clickMenuItem(R.id.nav_filter);
        openPicker(root, R.id.layout_startDateb);
        pick(today.minusDays(2));
        openPicker(root, R.id.layout_endDate);
        pick(today);
        click(root, R.id.btn_filter);
        // The expected figures for the picked range, from two days ago to today.
        JSONObject range = server.call("dashboard", form(home, "user_id", "3", "role_id", "5",
                "start_date", today.minusDays(2).toString(), "end_date", today.toString())).getJSONObject("result");
        // Waits until chart2 shows the new range's total_target, so the assertions read the
        // reloaded data and not the month figures still drawn; optInt gives 0 if the key is
        // absent.
        waitFor(() -> chart(root, R.id.chart2, 0) == range.optInt("total_target"));
        assertCharts(root, range);

        // The dashboard left at once, before its request fails.
        Constants.BASE_URL = "http://127.0.0.1:1/api/v1/"; // nothing listens there
        // Port 1 on the loopback address has nothing listening, so the dashboard's request fails
        // after the screen has already switched to the team list.
        openAndLeave(home, R.id.asm_dashboard, R.id.asm_team);
    }

    @Test
    public void teamMembersOpenTheirTeamDashboardAndKpis() throws Exception {
        HomeActivity home = login(ASM, ASM_PASSWORD);
        // The team screen lists the manager's members: two are checked by name and mobile, and the
        // third opens a sub-team below.
        RecyclerView team = list(open(home, R.id.asm_team).getView(), R.id.recyclerList);
        assertEquals(3, team.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row(team, 0, 5000), R.id.tv_name));
        assertEquals("9000000062", text(row(team, 1, 5000), R.id.tv_mobile));

        click(row(team, 0, 5000), R.id.rel_kpi);
        View kpi = shown(home, ASMMyKpiFragment.class).getView();
        // Ravi's figures are asked for as user 4, role 6, the ids the KPI screen is expected to
        // use for that member.
        JSONObject ravi = server.call("get-my-kpi-by-asm", form(home, "user_id", "4", "role_id", "6")).getJSONObject("result");
        // optString gives "" when the key is absent, so the wait ends only once the server's
        // target is on screen.
        waitFor(() -> text(kpi, R.id.value_target).equals(ravi.optString("target_value")));
        assertEquals(ravi.getString("sales_per_outlet"), text(kpi, R.id.value_sales_per_outlet));
        assertEquals("Ravi Kumar", home.getSupportActionBar().getTitle().toString());

        click(row(team, 0, 5000), R.id.tv_name); // a sales rep has no team
        assertNull(shadowOf(home).getNextStartedActivity());
        // Only a member with a team opens TeamListActivity; row 2 has one member below.
        click(row(team, 2, 5000), R.id.tv_name);
        TeamListActivity sub = next(home, TeamListActivity.class);
        assertEquals("Vikram Joshi", text(sub.getWindow().getDecorView(), R.id.txt_highlight));
        RecyclerView subTeam = list(sub.getWindow().getDecorView(), R.id.recyclerList);
        assertEquals(1, subTeam.getAdapter().getItemCount());
        assertEquals("Kiran More", text(row(subTeam, 0, 5000), R.id.tv_name));

        click(row(subTeam, 0, 5000), R.id.rel_dashboard);
        View dashboard = shown(sub, DashboardFragment.class).getView();
        waitFor(() -> ((Chart<?>) dashboard.findViewById(R.id.barchart2)).getData() != null);
        LocalDate today = LocalDate.now();
        // The expected figures are Kiran's own, as user 8, role 6, over the default one-month
        // range.
        assertCharts(dashboard, server.call("dashboard", form(home, "user_id", "8", "role_id", "6",
                "start_date", today.minusMonths(1).toString(), "end_date", today.toString())).getJSONObject("result"));
        assertEquals("Kiran More", sub.getSupportActionBar().getTitle().toString());
        // A positive first bar shows the compared figures are not all zero, so the equality above
        // is not met trivially.
        assertTrue(chart(dashboard, R.id.barchart2, 0) > 0);
    }

    @Test
    public void distributorsPageAndSearch() throws Exception {
        HomeActivity home = login(ASM, ASM_PASSWORD);
        RecyclerView rv = list(open(home, R.id.asm_distributor).getView(), R.id.recycler);
        // The first page holds 10 rows; more come in only on scrolling.
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0, 5000);
        assertEquals("Sunrise Traders", text(first, R.id.tv_distributor));
        assertEquals("Sunil Patil", text(first, R.id.tv_ownername));
        assertEquals("Pune", text(first, R.id.tv_city));
        assertEquals("Outlets: 5", text(first, R.id.tv_total_outlet));
        assertEquals("9100000001", text(first, R.id.tv_mobile));

        // The first scroll's page request fails; the second scroll asks for the same page again
        // and adds the 11th row.
        scrollToEndUnreachable(rv); // a failed page is asked again on the next scroll
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("Summit Sales", text(row(rv, 10, 5000), R.id.tv_distributor));

        // The search runs from the toolbar's action view: expanding it, typing and sending the IME
        // search action submits the query.
        MenuItem search = shadowOf(home).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        EditText query = ((SearchView) MenuItemCompat.getActionView(search)).findViewById(R.id.search_src_text);
        query.setText("nashik");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Orbit Marketing", text(row(rv, 1, 5000), R.id.tv_distributor));
        // The search has no second page, so after the request settles the count stays at 2.
        scrollToEnd(rv); // the next page of the search, which has no more rows
        waitForRequests();
        assertEquals(2, rv.getAdapter().getItemCount());
        search.collapseActionView();
        // Collapsing the search brings back the unfiltered first page of 10 rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Sunrise Traders", text(row(rv, 0, 5000), R.id.tv_distributor));
        // Back finishes the activity; waitForRequests then shows that no page request was made,
        // because the count stays at 10.
        pressBack(home); // leaves, asking for no page
        assertTrue(home.isFinishing());
        waitForRequests();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void outletsShowActiveAndApprovalStatesAndPage() throws Exception {
        // The pre-sales rep logs in directly on the server to get a token, then adds three outlets
        // under distributor 1, so the manager's outlet list runs past its first page.
        Map<String, String> login = new HashMap<>();
        login.put("mobile", PRE_SALES);
        login.put("password", PRE_SALES_PASSWORD);
        String token = server.call("login", login).getJSONObject("result").getString("api_token");
        for (int i = 1; i <= 3; i++) {
            Map<String, String> outlet = new HashMap<>();
            outlet.put("api_token", token);
            outlet.put("outlet_name", "New Outlet " + i);
            outlet.put("distributor_id", "1");
            assertTrue(server.call("add-outlet-by-sr", outlet).getBoolean("status"));
        }
        HomeActivity home = login(ASM, ASM_PASSWORD);
        RecyclerView rv = list(open(home, R.id.asm_outletlist).getView(), R.id.recycler);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Each row gives the outlet, its distributor, whether the active box is ticked, and which
        // thumb should show; at holds the adapter positions checked.
        String[][] expected = {{"Green Mart", "Sunrise Traders", "true", "up"}, {"New Hope Stores", "Sunrise Traders", "true", "down"},
                {"Lake View Mart", "Metro Distributors", "false", "down"}};
        int[] at = {0, 6, 7};
        for (int i = 0; i < at.length; i++) {
            View r = row(rv, at[i], 5000);
            assertEquals(expected[i][0], text(r, R.id.tv_outletname));
            assertEquals(expected[i][1], text(r, R.id.tv_distributor));
            assertEquals(Boolean.parseBoolean(expected[i][2]), ((CheckBox) r.findViewById(R.id.chk_active)).isChecked());
            // Exactly one of the two thumbs is expected to be visible for "up" or "down".
            assertEquals(expected[i][3].equals("up"), r.findViewById(R.id.img_thumb_up).getVisibility() == View.VISIBLE);
            assertEquals(expected[i][3].equals("down"), r.findViewById(R.id.img_thumb_down).getVisibility() == View.VISIBLE);
        }
        scrollToEndUnreachable(rv); // a failed page is asked again on the next scroll
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("New Outlet 3", text(row(rv, 10, 5000), R.id.tv_outletname));
    }

    @Test
    public void myKpisShowTheServersFigures() throws Exception {
        HomeActivity home = login(ASM, ASM_PASSWORD);
        View kpi = open(home, R.id.asm_my_kpi).getView();
        JSONObject mine = server.call("get-my-kpi-by-asm", form(home, "user_id", "3", "role_id", "5")).getJSONObject("result");
        // Waits on the sales value first, so the other fields are read only after the reply has
        // filled the screen.
        waitFor(() -> text(kpi, R.id.value_sales).equals(mine.optString("productive_value")));
        int[] ids = {R.id.value_ordersr, R.id.value_sales_distributor, R.id.value_sales_per_outlet, R.id.value_sales_per_team, R.id.value_target};
        String[] keys = {"order_per_sr", "sales_dispatch_per_distributor", "sales_per_outlet", "sales_per_team", "target_value"};
        for (int i = 0; i < ids.length; i++) assertEquals(keys[i], mine.getString(keys[i]), text(kpi, ids[i]));
    }

    // ---------------------------------------------------------------- my trip and the location service

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fills and sends the trip form; the service the app starts, run as the system would. */
    private ServiceController<LocationByGoogleApiClient> sendTrip(HomeActivity home, String client, ServiceController<LocationByGoogleApiClient> running) {
        // Opens the trip form from the drawer each time, so a second call sends a new trip from a
        // fresh screen.
        View trip = open(home, R.id.asm_track).getView();
        int[] ids = {R.id.et_client_name, R.id.et_owner_name, R.id.et_mobile, R.id.et_address, R.id.et_city, R.id.et_pin_code, R.id.et_remark};
        String[] values = {client, "Asha Rao", "9300000001", "1 Main Road", "Pune", "411001", "First visit"};
        for (int i = 0; i < ids.length; i++) type(home, ids[i], values[i]);
        click(trip, R.id.tv_state);
        RecyclerView states = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_recyclerList);
        // Row 1 of the states dialog is Karnataka, which the visit later carries as state_id "2".
        tap(states, row(states, 1, 800));
        assertEquals("Karnataka", text(trip, R.id.tv_state));

        click(trip, R.id.btn_submit);
        assertEquals(home.getString(R.string.trip_saved), ShadowToast.getTextOfLatestToast());
        // An empty client name shows the form was cleared once the trip was saved.
        assertEquals("", text(trip, R.id.et_client_name));
        // Passing the controller from an earlier start lets the service be started a second time
        // instead of being created anew.
        return runLocationService(running);
    }

    @Test
    public void myTripSendsTheVisitWithTheFixThatFollows() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = login(ASM, ASM_PASSWORD);
        View empty = open(home, R.id.asm_track).getView();
        // Submitting the empty form marks the client name "Required" and starts no service.
        click(empty, R.id.btn_submit);
        assertEquals("Required", ((TextView) empty.findViewById(R.id.et_client_name)).getError().toString());
        assertNull(shadowOf(app()).getNextStartedService());
        sendTrip(home, "Acme Foods", null);
        // Saving a trip alone posts nothing; the visit waits for the fix that follows.
        assertEquals(0, server.businessVisits().length());
        fix(15.35, 75.14, 0);
        waitFor(() -> server.businessVisits().length() == 1);
        JSONObject visit = server.businessVisits().getJSONObject(0);
        // Both the trip's latitude/longitude and the current ones equal the fix;
        // is_last_knownLocation is "false" because a real fix arrived.
        String[] sent = {"user_id", "3", "client_name", "Acme Foods", "owner_name", "Asha Rao", "mobile", "9300000001", "address", "1 Main Road",
                "city", "Pune", "pin_code", "411001", "state_id", "2", "remark", "First visit", "latitude", "15.35", "longitude", "75.14",
                "current_latitude", "15.35", "current_longitude", "75.14", "speed", "2.5", "is_last_knownLocation", "false"};
        for (int i = 0; i < sent.length; i += 2) assertEquals(sent[i], sent[i + 1], visit.getString(sent[i]));
    }

    @Test
    public void theServiceKeepsTheLatestFixAndWhenStoppedRemovesItsUpdatesAndWakeLock() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        HomeActivity home = login(ASM, ASM_PASSWORD);
        ServiceController<LocationByGoogleApiClient> service = sendTrip(home, "Acme Foods", null);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        service = sendTrip(home, "Bright Bakers", service); // started a second time
        // After the second start, the first wake lock is still held and only one location listener
        // is registered, so a restart does not add another listener.
        assertTrue(wakeLock.isHeld());
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

        fix(18.52, 73.85, 0);
        fix(18.60, 73.90, 11);
        // The latest of the two fixes is kept: Double's text for 18.60 is "18.6", stored both in
        // HomeActivity's statics and in preferences.
        assertEquals("18.6", HomeActivity.getlatitude);
        assertEquals("73.9", HomeActivity.getlongitude);
        assertEquals("18.6", Preferences.get(home, Preferences.KEY_CURRENT_LATITUDE));
        // One visit is posted for each saved trip.
        waitFor(() -> server.businessVisits().length() == 2);

        drawer(home, R.id.nav_logout);
        // Confirms the logout dialog, after which the app stops the service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] stopped = new Intent[1];
        waitFor(() -> (stopped[0] = shadowOf(app()).getNextStoppedService()) != null);
        assertEquals(LocationByGoogleApiClient.class.getName(), stopped[0].getComponent().getClassName());
        // Robolectric only records the stop; destroy() runs the service's teardown as the system
        // would.
        service.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertFalse(wakeLock.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A fix after teardown sends no broadcast and leaves the stored latitude at 18.6.
        int broadcasts = shadowOf(app()).getBroadcastIntents().size();
        fix(19.0, 72.8, 11);
        assertEquals(broadcasts, shadowOf(app()).getBroadcastIntents().size());
        assertEquals("18.6", HomeActivity.getlatitude);
    }

    @Test
    public void aBroadcastWithoutAFixSendsTheLastKnownPositionAtMostFourTimes() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = login(ASM, ASM_PASSWORD);
        sendTrip(home, "Acme Foods", null);
        fix(15.35, 75.14, 0);
        waitFor(() -> server.businessVisits().length() == 1);
        // callAPI counts the receiver's calls to the API; the visit sent after the fix is call 1.
        waitFor(() -> PeriodicLocationUpdateBroadCastReceiver.callAPI == 1);
        for (int i = 2; i <= 5; i++) {
            app().sendBroadcast(new Intent(app(), PeriodicLocationUpdateBroadCastReceiver.class)
                    .putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, (Location) null));
            // n = min(i, 4): broadcasts 2, 3 and 4 each raise the count, while broadcast 5 leaves
            // it at 4.
            int n = Math.min(i, 4);
            waitFor(() -> PeriodicLocationUpdateBroadCastReceiver.callAPI == n);
        }
        JSONArray visits = server.businessVisits();
        assertEquals(4, visits.length());
        // The last visit carries the position of the earlier fix, flagged as last known.
        JSONObject last = visits.getJSONObject(3);
        assertEquals("true", last.getString("is_last_knownLocation"));
        assertEquals("15.35", last.getString("current_latitude"));
        assertEquals("15.35", HomeActivity.getlatitude);
    }

    // ---------------------------------------------------------------- a session the server no longer knows

    @Test
    public void unauthorizedSendsEachScreenBackToLogin() throws Exception {
        HomeActivity home = login(ASM, ASM_PASSWORD);
        shown(home, DashboardFragment.class);
        // Logging out on the server makes the app's stored token unknown, so each screen's next
        // request is refused.
        server.call("logout", form(home));
        int[] screens = {R.id.asm_dashboard, R.id.asm_team, R.id.asm_distributor, R.id.asm_outletlist, R.id.asm_track};
        for (int item : screens) {
            open(home, item);
            Intent started = next(home);
            // The message names the drawer item, which tells which screen failed to send the user
            // back to login.
            assertEquals(home.getResources().getResourceEntryName(item), UserLoginActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(home.getString(R.string.UnauthorizedUser), ShadowToast.getTextOfLatestToast());
        }
    }
}
