/*
 * Hosts the main screen: a toolbar, a navigation drawer and one frame whose fragment changes with
 * the user's role and drawer choices. onCreate reads the stored sales type from Preferences, shows
 * the matching drawer items through showSRMenu, showDBMenu or showASMMenu, and opens that role's
 * start screen. Each drawer selection empties the fragment back stack, sets the toolbar title and
 * passes a numeric screen code to fragmentSwitch, which builds a new fragment and hands it to
 * fragmentTransaction to replace the frame. The drawer listener reads drawerLayout, which onCreate
 * assigns after registering the listener but before any tap can arrive.
 */
package com.garletia.views.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.utils.Preferences;
import com.garletia.views.fragment.ASMAddTrackDataFragment;
import com.garletia.views.fragment.ASMDistributorFragment;
import com.garletia.views.fragment.ASMMyKpiFragment;
import com.garletia.views.fragment.ASMOutletsFragment;
import com.garletia.views.fragment.AddOutletFragment;
import com.garletia.views.fragment.AsmTeamListFragment;
import com.garletia.views.fragment.BeatPlaneNewFragment;
import com.garletia.views.fragment.BrochureFragment;
import com.garletia.views.fragment.DashboardFragment;
import com.garletia.views.fragment.DistributorFragment;
import com.garletia.views.fragment.MyKPIsFragment;
import com.garletia.views.fragment.OrderBookFragment;
import com.garletia.views.fragment.OutletListForSRFragment;
import com.garletia.views.fragment.OutletWitohutBeatPlan;
import com.garletia.views.fragment.ReturnItemFragment;
import com.garletia.views.fragment.SRStockListFragment;
import com.garletia.views.fragment.SchemeListFragment;
import com.garletia.volley.IApiResponse;

/**
 * Implements IApiResponse and View.OnClickListener so the activity can be passed to code that
 * expects those callback types.
 */
public class HomeActivity extends AppCompatActivity implements IApiResponse, View.OnClickListener {

    /**
     * Location values are static, so they belong to the class rather than to one activity instance
     * and outlive any single screen; the text pair starts as "" and the numeric pair as 0.0.
     */
    public static String getlatitude = "";
    public static String getlongitude = "";
    public static Double setlatitude = 0.0;
    public static Double setlongitude = 0.0;
    public static int requestGPS;
    /**
     * Assigned in onCreate; the three menu methods dereference navigationView and the drawer
     * listener dereferences drawerLayout, so none of them may run before onCreate has set these.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;

    /**
     * Does what fragmentSwitch(4) does: puts a new OutletListForSRFragment in the frame without
     * adding a back stack entry, and sets neither a title nor a drawer selection.
     */
    private void way2OutListSR() {
        Fragment fragment = new OutletListForSRFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace whatever is in the frame view with this fragment
        fragmentTransaction.replace(R.id.frame, fragment);
        // Commit the transaction
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Making the toolbar the support action bar is what lets the activity-level setTitle calls
        // below change the toolbar text.
        setSupportActionBar(toolbar);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The greeting lives in the drawer's first header view, so the lookup goes through
        // getHeaderView(0) rather than findViewById on the activity.
        TextView text = (TextView) navigationView.getHeaderView(0).findViewById(R.id.name);
        text.setText("Hi! " + Preferences.get(this, Preferences.KEY_NAME));
        // The way2outlet extra (default false when absent) opens the SR outlet list directly; in
        // that case role menus, the drawer listener and the drawer toggle in the else branch are
        // all skipped.
        if (getIntent() != null && getIntent().getBooleanExtra("way2outlet", false)) {
            // When the activity is recreated, for example after rotation, the fragment manager
            // restores the previous fragment itself, so a new one is placed only on first
            // creation.
            if (savedInstanceState == null) {
                way2OutListSR();
            }
        } else {
            //if condition added to verify if user is sales rep
            if (Preferences.get(HomeActivity.this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_PRE_SALES)) {
                /*sr dashboard*/
                if (savedInstanceState == null) {
                    setTitle(R.string.dashboard);
                    fragmentSwitch(17);
                }
                // Runs outside the savedInstanceState check because the menu is rebuilt from its
                // resource on every creation and would otherwise lose the role's visibility
                // settings.
                showSRMenu();
            }
            // DIRECT takes the same path as PRE_SALES, order book as start screen and the SR menu;
            // inside showSRMenu only DIRECT also gets the stock item. The four checks are separate
            // ifs, so a sales type matching none of them leaves the menu as inflated and sets no
            // start fragment here.
            if (Preferences.get(HomeActivity.this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT)) {
                /*sr dashboard*/
                if (savedInstanceState == null) {
                    setTitle(R.string.dashboard);
                    fragmentSwitch(17);
                }
                showSRMenu();
            }

            // Delivery staff see the delivery book first, code 16; here the menu is adjusted
            // before the fragment is chosen, the reverse of the SR branches, which has no effect
            // since the two steps don't depend on each other.
            if (Preferences.get(this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DB)) {
                showDBMenu();
                if (savedInstanceState == null) {
                    toolbar.setTitle(getResources().getString(R.string.deliveryBook));
                    fragmentSwitch(16);
                }
            }
            // Area managers start on DashboardFragment, code 15, which is also what the
            // asm_dashboard drawer item opens.
            if (Preferences.get(this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_ASM)) {
                showASMMenu();
                if (savedInstanceState == null) {
                    toolbar.setTitle(getResources().getString(R.string.dashboard));
                    fragmentSwitch(15);
                }
            }
        /*
        to select the item on the list view,
        we need to let the navigation know what to do when the item is selected.
        To do this, we define a method in view's setNavigationItemSelectedListener which accepts - NavigationView.onNavigationItemSelected Listener as the arguement
         */
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {

                        // Called when a drawer item is tapped; the title set here and the fragment
                        // opened depend only on the item id, not on the current role.
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // Closes the drawer and pops every back stack entry, including the
                            // oldest, so fragments that other screens pushed with addToBackStack
                            // are discarded before the new screen replaces the frame.
                            drawerLayout.closeDrawers();
                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            switch (menuItem.getItemId()) {
                                // Order book is built inline instead of through
                                // fragmentSwitch(17), but it ends in the same replace of the frame
                                // with a new OrderBookFragment.
                                case R.id.sr_orderBook:
                                    toolbar.setTitle(HomeActivity.this.getString(R.string.orderBook));
                                    Fragment fragmentOrderBookFragment = new OrderBookFragment();
                                    FragmentTransaction fragmentTransactionOrderBookFragment = getSupportFragmentManager().beginTransaction();
                                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    fragmentTransactionOrderBookFragment.replace(R.id.frame, fragmentOrderBookFragment);
                                    fragmentTransactionOrderBookFragment.commit();
                                    break;
                                case R.id.db_deliverBook:
                                    toolbar.setTitle(getResources().getString(R.string.deliveryBook));
                                    fragmentSwitch(6);
                                    break;
                                // The db_stock item opens the return items screen, code 7, titled
                                // with the returnItem string rather than a stock title.
                                case R.id.db_stock:
                                    toolbar.setTitle(getResources().getString(R.string.returnItem));
                                    fragmentSwitch(7);
                                    break;
                                // BeatPlaneNewFragment has no code in fragmentSwitch, so this item
                                // builds and commits its own transaction.
                                case R.id.sr_beatplan:
                                    toolbar.setTitle(HomeActivity.this.getString(R.string.beatplan));
                                    Fragment fragmentNEw = new BeatPlaneNewFragment();
                                    FragmentTransaction fragmentTransactionBeatPlanFragment = getSupportFragmentManager().beginTransaction();
                                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    fragmentTransactionBeatPlanFragment.replace(R.id.frame, fragmentNEw);
                                    fragmentTransactionBeatPlanFragment.commit();
                                    break;
                                case R.id.sr_withoutbeatplan:
                                    toolbar.setTitle(getResources().getString(R.string.addoutletwitout));
                                    fragmentSwitch(13);
                                    break;
                                // Stock list, code 18; only DIRECT users see this item, as set in
                                // showSRMenu.
                                case R.id.sr_stock:
                                    toolbar.setTitle(getResources().getString(R.string.stock));
                                    fragmentSwitch(18);
                                    break;
                                case R.id.sr_scheme:
                                    toolbar.setTitle(getResources().getString(R.string.scheme));
                                    fragmentSwitch(5);
                                    break;
                                case R.id.sr_distributor:
                                    toolbar.setTitle(getResources().getString(R.string.distributor));
                                    fragmentSwitch(1);
                                    break;
                                case R.id.sr_outlet:
                                    toolbar.setTitle(getResources().getString(R.string.outlet));
                                    fragmentSwitch(4);
                                    break;
                                case R.id.sr_addoutlet:
                                    toolbar.setTitle(getResources().getString(R.string.addoutlet));
                                    fragmentSwitch(3);
                                    break;
                                case R.id.asm_dashboard:
                                    toolbar.setTitle(HomeActivity.this.getString(R.string.dashboard));
                                    fragmentSwitch(15);
                                    break;
                                case R.id.asm_team:
                                    toolbar.setTitle(getResources().getString(R.string.team));
                                    fragmentSwitch(10);
                                    break;
                                case R.id.asm_distributor:
                                    toolbar.setTitle(getResources().getString(R.string.distributor));
                                    fragmentSwitch(8);
                                    break;
                                case R.id.asm_outletlist:
                                    toolbar.setTitle(getResources().getString(R.string.outlet));
                                    fragmentSwitch(9);
                                    break;
                                case R.id.nav_brochure:
                                    toolbar.setTitle(getResources().getString(R.string.brochure));
                                    fragmentSwitch(14);
                                    break;
                                case R.id.asm_track:
                                    toolbar.setTitle(getResources().getString(R.string.my_trip));
                                    fragmentSwitch(11);
                                    break;
                                case R.id.asm_my_kpi:
                                    toolbar.setTitle(getResources().getString(R.string.mykpis));
                                    fragmentSwitch(12);
                                    break;
                                case R.id.sr_mykpisr:
                                    toolbar.setTitle(getResources().getString(R.string.mykpis));
                                    fragmentSwitch(2);
                                    break;
                                // A new confirmation dialog is created on every tap; nothing
                                // changes until the user picks Yes.
                                case R.id.nav_logout:
                                    logOutOption().show();
                                    break;
                                // Dashboard opens the start screen of the user's role again, as
                                // onCreate does.
                                case R.id.nav_dashboard:
                                    boolean isDB = Preferences.get(HomeActivity.this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DB);
                                    toolbar.setTitle(getResources().getString(isDB ? R.string.deliveryBook : R.string.dashboard));
                                    // Traced: DB gives 16 (DeliveryBookFragment), ASM gives 15
                                    // (DashboardFragment), and PRE_SALES, DIRECT or any other
                                    // value gives 17 (OrderBookFragment).
                                    fragmentSwitch(isDB ? 16 : Preferences.get(HomeActivity.this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_ASM) ? 15 : 17);
                                    break;
                                // Any item id without a case shows the generic error toast.
                                default:
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();

                            }
                            // Returning true tells NavigationView to mark the tapped item as
                            // selected; this also happens for logout and for the default case.
                            return true;
                        }
                    });
            // After checking the first menu item, the dashboard item is marked checked, so it is
            // the highlighted entry when the drawer first opens.
            navigationView.getMenu().getItem(0).setChecked(true);
            navigationView.setCheckedItem(R.id.nav_dashboard);
       /*
        it gets our drawer layout from our activity
         */
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        /*
        the toggle links the drawer layout with the toolbar's navigation button
         */
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                    drawerLayout,
                    toolbar,
                    R.string.openDrawer,
                    R.string.closeDrawer) {

                // Only forwards to ActionBarDrawerToggle, which animates the toolbar's drawer
                // indicator as the drawer closes.
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                // Only forwards to ActionBarDrawerToggle, which updates the indicator as the
                // drawer opens.
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };

            // Registering the toggle as drawer listener is what keeps the indicator in step with
            // drawer slides.
            drawerLayout.setDrawerListener(actionBarDrawerToggle);
            // syncState aligns the toolbar indicator with the drawer's current open or closed
            // state so the icon is right from the first frame.
            actionBarDrawerToggle.syncState();

        }
    }

    /**
     * The one navigation menu holds items for every role, so each role method sets the visibility
     * of every role-specific item explicitly; items such as nav_dashboard and nav_logout are not
     * touched and keep their inflated visibility.
     */
    public void showSRMenu() {
        // Stock is shown only for DIRECT; PRE_SALES users reach this method too but get the item
        // hidden.
        if (Preferences.get(this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT))
            navigationView.getMenu().findItem(R.id.sr_stock).setVisible(true);
        else
            navigationView.getMenu().findItem(R.id.sr_stock).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_orderBook).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_beatplan).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_mykpisr).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_addoutlet).setVisible(true);
        // Delivery, DB stock and all ASM items are hidden, so SR users see only order, beat plan,
        // outlet, distributor, KPI, brochure and scheme entries.
        navigationView.getMenu().findItem(R.id.db_deliverBook).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_distributor).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_outlet).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_withoutbeatplan).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_dashboard).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_distributor).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_outletlist).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_team).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_my_kpi).setVisible(false);
        navigationView.getMenu().findItem(R.id.db_stock).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_brochure).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_scheme).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_track).setVisible(false);

    }

    /**
     * Leaves exactly two role items visible, the delivery book and the DB stock entry; every SR
     * and ASM item, brochure and scheme included, is hidden.
     */
    public void showDBMenu() {
        navigationView.getMenu().findItem(R.id.sr_stock).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_orderBook).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_beatplan).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_beatplan).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_mykpisr).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.db_deliverBook).setVisible(true);
        navigationView.getMenu().findItem(R.id.db_stock).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_distributor).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_outlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_withoutbeatplan).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_dashboard).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_distributor).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_outletlist).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_team).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_my_kpi).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_brochure).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_scheme).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_track).setVisible(false);
    }

    /**
     * Shows the six ASM items plus brochure and hides every SR and DB item, scheme included.
     */
    public void showASMMenu() {
        navigationView.getMenu().findItem(R.id.sr_stock).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_orderBook).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_beatplan).setVisible(false);
        navigationView.getMenu().findItem(R.id.db_stock).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_withoutbeatplan).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_mykpisr).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.db_deliverBook).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_distributor).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_outlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.asm_dashboard).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_distributor).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_outletlist).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_team).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_track).setVisible(true);
        navigationView.getMenu().findItem(R.id.asm_my_kpi).setVisible(true);
        navigationView.getMenu().findItem(R.id.nav_brochure).setVisible(true);
        navigationView.getMenu().findItem(R.id.sr_scheme).setVisible(false);
        navigationView.getMenu().findItem(R.id.sr_scheme).setVisible(false);
    }

    /**
     * Required by View.OnClickListener; a click delivered here causes no action.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Required by IApiResponse; a successful response delivered here is not processed.
     */
    @Override
    public void onResultReceived(String response, String tag_json_obj) {

    }

    /**
     * Required by IApiResponse; an error delivered here is neither shown nor logged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }


    //for replacing fragment
    public void fragmentSwitch(int view) {
        // Maps a screen code to a new fragment: codes 1 to 18 each have a case, and each call
        // builds a fresh instance, so earlier screen state is not reused. For example the db_stock
        // item passes 7, giving ReturnItemFragment.
        Fragment fragment = null;
        switch (view) {
            case 1:
                fragment = new DistributorFragment();
                break;
            case 2:
                fragment = new MyKPIsFragment();
                break;
            case 3:
                fragment = new AddOutletFragment();
                break;
            case 4:
                fragment = new OutletListForSRFragment();
                break;
            case 5:
                fragment = new SchemeListFragment();
                break;
            // Codes 6 and 16 both produce DeliveryBookFragment; 6 comes from the drawer item, 16
            // from the DB start screen and the dashboard item.
            case 6:
                fragment = new DeliveryBookFragment();
                break;
            case 7:
                fragment = new ReturnItemFragment();
                break;
            case 8:
                fragment = new ASMDistributorFragment();
                break;
            case 9:
                fragment = new ASMOutletsFragment();
                break;
            case 10:
                fragment = new AsmTeamListFragment();
                break;
            case 11:
                fragment = new ASMAddTrackDataFragment();
                break;
            case 12:
                fragment = new ASMMyKpiFragment();
                break;
            case 13:
                fragment = new OutletWitohutBeatPlan();
                break;
            case 14:
                fragment = new BrochureFragment();
                break;
            case 15:
                fragment = new DashboardFragment();
                break;
            case 16:
                fragment = new DeliveryBookFragment();
                break;
            // Code 17 is the SR start screen; the order book item builds the same fragment inline.
            case 17:
                fragment = new OrderBookFragment();
                break;
            case 18:
                fragment = new SRStockListFragment();
                break;
        }
        // The chosen fragment goes straight to fragmentTransaction, which performs the replace.
        fragmentTransaction(fragment);
    }

    /**
     * Replaces the frame's content without addToBackStack, so Back does not return to the previous
     * screen; commit schedules the change to run on the main thread rather than applying it at
     * once.
     */
    private void fragmentTransaction(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace whatever is in the frame view with this fragment
        fragmentTransaction.replace(R.id.frame, fragment);
        // Commit the transaction
        fragmentTransaction.commit();
    }

    /**
     * Builds a Yes/No confirmation dialog without showing it; the caller decides when to call
     * show.
     */
    private AlertDialog logOutOption() {

        /*instantiate an AlertDialog.Builder with its constructor*/
        return new AlertDialog.Builder(this)
                //set title and message
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout from this app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The actual logout work is delegated to Preferences.logOut with this
                        // activity as context.
                        Preferences.logOut(HomeActivity.this);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No closes the dialog and leaves the session and current screen as they
                        // were.
                        dialog.dismiss();
                    }
                }).create();
    }
}
