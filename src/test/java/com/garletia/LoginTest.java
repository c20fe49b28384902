/*
 * Logs each of the four sales roles in against the test server and checks where each one lands. It
 * then checks the login screen's own behaviour: field validation, the server's rejection message,
 * the forgot-password prompt, logout and the exit prompt on back. assertHome holds the landing
 * checks every role shares: the drawer greeting, the start fragment, the visible menu items, and
 * that Dashboard reopens the start screen. The tests drive activities through the inherited
 * helpers and read results from Robolectric shadows and the shared server.
 */
package com.garletia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.garletia.utils.Preferences;
import com.garletia.views.activity.DeliveryBookFragment;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.views.fragment.DashboardFragment;
import com.garletia.views.fragment.OrderBookFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The greeting is read from the drawer's first header view. The start fragment may attach
     * after login returns, so the code waits for it instead of asserting it at once. Each id in
     * visible must be shown, and its resource entry name is the failure message, so a failing run
     * names the menu item.
     */
    private static void assertHome(HomeActivity home, String name, Class<? extends Fragment> start, int... visible) {
        NavigationView nav = home.findViewById(R.id.navigation_view);
        assertEquals("Hi! " + name, text(nav.getHeaderView(0), R.id.name));
        waitFor(() -> start.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame)));
        for (int id : visible) {
            assertTrue(home.getResources().getResourceEntryName(id), nav.getMenu().findItem(id).isVisible());
        }
        // The drawer's Dashboard entry, shown to every role, opens the start screen again.
        assertTrue(nav.getMenu().findItem(R.id.nav_dashboard).isVisible());
        // The fragment shown before the tap is kept so the wait below needs a different instance.
        // If the Dashboard entry left the old fragment in place, the wait would not pass, even
        // though that fragment is of the start class.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        drawer(home, R.id.nav_dashboard);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != shown
                && start.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame)));
    }

    @Test
    public void eachRoleLandsOnItsStartScreenWithItsMenu() {
        // Pre-sales stores KEY_PRE_SALES as its sales type and opens on the order book. Its
        // toolbar still reads the dashboard title, and stock and the ASM dashboard stay hidden.
        HomeActivity pre = login(PRE_SALES, PRE_SALES_PASSWORD);
        assertEquals(Preferences.KEY_PRE_SALES, Preferences.get(pre, Preferences.KEY_SALES_TYPE));
        assertHome(pre, "Ravi", OrderBookFragment.class, R.id.sr_orderBook, R.id.sr_beatplan, R.id.sr_addoutlet, R.id.nav_brochure);
        assertEquals(pre.getString(R.string.dashboard), ((Toolbar) pre.findViewById(R.id.toolbar)).getTitle().toString());
        assertFalse(menu(pre).findItem(R.id.sr_stock).isVisible());
        assertFalse(menu(pre).findItem(R.id.asm_dashboard).isVisible());

        // The direct rep also starts on the order book but also sees stock. Its sales-type value
        // is not checked.
        HomeActivity direct = login(DIRECT, DIRECT_PASSWORD);
        assertHome(direct, "Deepa", OrderBookFragment.class, R.id.sr_orderBook, R.id.sr_stock);

        // The ASM starts on DashboardFragment with team and tracking items, and the order book is
        // hidden.
        HomeActivity asm = login(ASM, ASM_PASSWORD);
        assertEquals(Preferences.KEY_ASM, Preferences.get(asm, Preferences.KEY_SALES_TYPE));
        assertHome(asm, "Anita", DashboardFragment.class, R.id.asm_dashboard, R.id.asm_team, R.id.asm_track, R.id.nav_brochure);
        assertFalse(menu(asm).findItem(R.id.sr_orderBook).isVisible());

        // The DB role starts on the delivery book with its stock item and, unlike pre-sales and
        // ASM, without the brochure.
        HomeActivity db = login(DB, DB_PASSWORD);
        assertEquals(Preferences.KEY_DB, Preferences.get(db, Preferences.KEY_SALES_TYPE));
        assertHome(db, "Mohan", DeliveryBookFragment.class, R.id.db_deliverBook, R.id.db_stock);
        assertFalse(menu(db).findItem(R.id.nav_brochure).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRequired() {
        UserLoginActivity login = start();
        // Fields are checked in order. With both fields empty only the email error is asserted.
        // With an email but no password, the error is on the password field, whose id is et_otp.
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Required", ((EditText) login.findViewById(R.id.et_email)).getError().toString());

        type(login, R.id.et_email, PRE_SALES);
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Required", ((EditText) login.findViewById(R.id.et_otp)).getError().toString());

        // A wrong password goes to the server, and the toast must carry the server's text. No
        // activity may start, so the user stays on the login screen. String.valueOf lets the wait
        // compare while no toast has appeared yet.
        type(login, R.id.et_otp, "wrong");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(() -> "Invalid password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAsksForTheMobile() {
        UserLoginActivity login = start();
        click(login.getWindow().getDecorView(), R.id.tv_forgot_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing OK with the mobile field left empty gives the please-enter-mobile toast.
        click(dialog.getWindow().getDecorView(), R.id.tv_dialogButtonOk);
        assertEquals(login.getString(R.string.Please_enter_your_mobile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutEndsTheSession() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        // The token is read before logout so the server can be asked about the same token
        // afterwards.
        String token = Preferences.get(home, Preferences.KEY_TOKEN);
        assertTrue(server.isTokenValid(token));

        // Logout asks for confirmation, and the positive button confirms it.
        drawer(home, R.id.nav_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = next(home);
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so back from the login screen cannot return to
        // the home screen.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored token is blanked right away. The server's check may change only after the
        // intent, hence the wait.
        assertEquals("", Preferences.get(home, Preferences.KEY_TOKEN));
        waitFor(() -> !server.isTokenValid(token));
        // Replaying the old token on an authenticated call must now be refused with Unauthorized.
        Map<String, String> form = new HashMap<>();
        form.put("api_token", token);
        form.put("user_id", "4");
        assertEquals("Unauthorized", server.call("get-schemes", form).optString("result"));
    }

    @Test
    public void backOnTheLoginScreenAsksToExit() {
        UserLoginActivity login = start();
        // Back shows an exit dialog instead of closing the screen. Confirming it starts an intent
        // in the home category, which goes to the launcher.
        login.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(login).hasCategory(Intent.CATEGORY_HOME));
    }
}
