/*
 * Builds fragments and a sharing helper by hand and checks what they show. The first test logs in,
 * swaps each fragment into the home activity's R.id.frame, lays out its list and checks row counts
 * and texts, then follows a beat-plan day to the outlet list and its booking intent. The second
 * test initializes the Facebook SDK and checks that sharing a link starts FacebookActivity with
 * that link in its extras. The login, layout, click, next and row helpers and the server come from
 * AppTest.
 */
package com.garletia;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.utility.utils.ShareOnFacebook;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.OutletNameActivity;
import com.garletia.views.fragment.BeatPlanFragment;
import com.garletia.views.fragment.HomeFragment;
import com.garletia.views.fragment.NotificationTodayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts that nothing in the app opens, created the way their code expects. */
public class UnreachedPartsTest extends AppTest {

    private static RecyclerView list(HomeActivity home, Fragment fragment, int id) {
        // Replaces whatever fragment is in R.id.frame, so each call drops the previous one.
        // commitNow runs the transaction at once, so getView() below is not null, as it could be
        // after a deferred commit.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(id);
        // A RecyclerView creates no row views until it is laid out, so without this the callers'
        // getChildAt(0) would give null.
        layout(list, 1920);
        return list;
    }

    @Test
    public void homeBeatPlanAndNotificationFragmentsShowTheirAssetListsAndADayOpensItsOutlets() {
        HomeActivity home = login(PRE_SALES, PRE_SALES_PASSWORD);
        HomeFragment homeFragment = new HomeFragment();
        RecyclerView messages = list(home, homeFragment, R.id.recyclerMessage);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Green Mart", text(messages.getChildAt(0), R.id.outletname));
        // Only the message list was laid out by list(), so this second list is checked by its
        // adapter count alone, which needs no layout.
        assertEquals(2, ((RecyclerView) homeFragment.getView().findViewById(R.id.recyclerMTD)).getAdapter().getItemCount());

        BeatPlanFragment plan = new BeatPlanFragment();
        RecyclerView days = list(home, plan, R.id.recyclerBeatPlan);
        assertEquals(3, days.getAdapter().getItemCount());
        // Its view made again (detached, then attached) lists each day once.
        home.getSupportFragmentManager().beginTransaction().detach(plan).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(plan).commitNow();
        // Detaching destroyed the old view, so the list is looked up in the new view and laid out
        // again before its rows are read.
        days = plan.getView().findViewById(R.id.recyclerBeatPlan);
        layout(days, 1920);
        assertEquals(3, days.getAdapter().getItemCount());
        assertEquals("5 Outlets", text(days.getChildAt(0), R.id.outlet));
        click(days.getChildAt(0), R.id.relMaster);
        OutletNameActivity outlets = next(home, OutletNameActivity.class);
        RecyclerView rv = outlets.findViewById(R.id.recycler);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = row(rv, 0, 1920);
        assertEquals("Green Mart", text(first, R.id.clientName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnBook).getVisibility()); // today's
        click(first, R.id.btnBook);
        Intent book = next(outlets);
        assertEquals(AddOrderListActivity.class.getName(), book.getComponent().getClassName());
        // The ids are compared as strings; getStringExtra gives null for an extra that was put as
        // a number, so this also checks their type.
        assertEquals("101", book.getStringExtra("outletId"));
        assertEquals("1", book.getStringExtra("distributorId"));

        // This replaces the BeatPlanFragment in the frame.
        RecyclerView today = list(home, new NotificationTodayFragment(), R.id.recycler);
        assertEquals(3, today.getAdapter().getItemCount());
        assertEquals("Green Mart", text(today.getChildAt(0), R.id.txtOutlet));
    }

    @Test
    public void shareOnFacebookOpensTheSharingDialogForTheLink() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Normal permissions are granted at install on a phone; the host grants them here.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The application id is set before sdkInitialize, which reads it while initializing.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.sdkInitialize(home.getApplicationContext());
        ShareOnFacebook.getInstance(home).shareOnFacebook(home, CallbackManager.Factory.create(),
                "Catalogue", "This season's catalogue", server.baseUrl() + "uploads/brochure/catalogue.pdf",
                server.baseUrl() + "uploads/brochure/catalogue.png");
        Intent share = next(home);
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The extras are also the failure message, so a mismatch prints what the intent did carry.
        assertTrue(String.valueOf(share.getExtras()), share.getExtras().toString().contains("catalogue.pdf"));
    }
}
