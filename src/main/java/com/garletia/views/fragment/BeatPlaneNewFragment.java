/*
 * Shows one week of outlet visits as swipeable day tabs and lets the user step a week back or
 * forward. On creation it requests the Monday to Sunday of the current week from the beat plan
 * endpoint. The reply builds one CurrentWeekModel per outlet_list entry, stores the days just
 * outside the returned range in previousDate and nextDate, and rebuilds the pager and its sliding
 * tabs. The previous and next menu items use those dates to request the adjoining seven days, and
 * sync re-requests the current week.
 */
package com.garletia.views.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.BeatPlanePagerAdapter;
import com.garletia.model.CurrentWeekModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.SlidingTabLayout;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is showing beatplan on the basis of date.
 */
public class BeatPlaneNewFragment extends Fragment implements IApiResponse {
    private ViewPager pager;
    private SlidingTabLayout tabs;
    //This is our Adapter
    private BeatPlanePagerAdapter adapter;
    /**
     * Models for the tabs on screen; cleared and refilled on each reply that has a true status.
     */
    ArrayList<CurrentWeekModel> tabList = new ArrayList<>();
    /**
     * Tab count passed to the pager adapter; equals tabList's size after a non-empty reply.
     */
    int Numboftabs = 0;
    /**
     * Index of the tab the pager opens on after a reply; getWeekDay moves it to today's entry when
     * one is present.
     */
    int selectedPosition = 0;
    /**
     * Day before the first shown date, as yyyy-MM-dd; empty until the first non-empty reply
     * arrives.
     */
    String previousDate = "";
    /**
     * Day after the last shown date, as yyyy-MM-dd; empty until the first non-empty reply arrives.
     */
    String nextDate = "";
    private CharSequence Titles[] = {
            "Sun",
            "Mon",
            "Tue",
            "Wed",
            "Thu",
            "Fri",
            "Sat"};


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.beatplan, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Map<String, String> paramsReq = new HashMap<String, String>();
        String getLastSeventhDate = "";
        String getNextSeventhDate = "";
        switch (item.getItemId()) {
            case R.id.nav_previous:
                // Reset so the new week opens on its first tab unless getWeekDay finds today's
                // date in the reply.
                selectedPosition = 0;
                // Example: if the first shown date is a Monday, previousDate is the Sunday before
                // it and this returns the Monday six days earlier, so start_date to end_date spans
                // the previous seven days inclusive.
                getLastSeventhDate = getSevenDayDate(previousDate, false);
                paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                // Before any reply, previousDate is empty, the parse inside getSevenDayDate fails,
                // and both dates are sent as empty strings.
                paramsReq.put("end_date", previousDate);
                paramsReq.put("start_date", getLastSeventhDate);
                paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));

                apiRequest(paramsReq);
                break;
            case R.id.nav_next:
                selectedPosition = 0;
                // Mirrors the previous case: nextDate is the day after the last shown date, and
                // end_date is six days later, seven days inclusive.
                getNextSeventhDate = getSevenDayDate(nextDate, true);
                paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                paramsReq.put("end_date", getNextSeventhDate);
                paramsReq.put("start_date", nextDate);
                paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));

                apiRequest(paramsReq);
                break;
            case R.id.nav_sync:
                // Sync requests the current Monday-to-Sunday week again.
                getInitialData();
                break;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflating the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_beatplan_new, container, false);
        init(rootView);
        // Without this call, onCreateOptionsMenu is never invoked and the paging and sync items do
        // not appear.
        setHasOptionsMenu(true);
        getInitialData();
        return rootView;
    }

    private void getInitialData() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Moves to the Monday of the current week. Weeks start on Monday here, so a Sunday still
        // belongs to the week that began six days before (not to the following one).
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // If the week has already passed, dates keep Monday-first order through the rest of the
        // loop.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("paramsReq calendar" + cal.getTime());
        String strs[] = new String[7];
        String startDate = "";
        String endDate = "";
        // Formats seven consecutive days starting at Monday; the calendar advances after each
        // format, so strs[i] is Monday plus i days, strs[0] becomes start_date and strs[6] becomes
        // end_date.
        for (int i = 0; i < 7; i++) {
            strs[i] = df.format(cal.getTime());
            System.out.println("paramsReq days[i]" + strs[i]);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            if (i == 0) {
                startDate = strs[i];
            }
            if (i == 6) {
                endDate = strs[i];
            }
        }

        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("start_date", startDate);
        paramsReq.put("end_date", endDate);
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        System.out.println("paramsReq" + paramsReq);
        apiRequest(paramsReq);
    }

    /**
     * Make a request to API.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // The tag GET_BEAT_PLAN is checked in onResultReceived, so replies with any other tag are
        // ignored.
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_BEAT_PLAN,
                Constants.GET_BEAT_PLAN, paramsReq, Request.Method.POST);
    }

    /**
     * init all views and varibles to use.
     */
    public void init(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        // The tabs share the bar's width equally.
        tabs.setDistributeEvenly(true);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // Null or empty replies are dropped without any message.
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.GET_BEAT_PLAN)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            tabList.clear();
                            // Expected shape: result.outlet_list, each entry carrying visit_day,
                            // visit_date as yyyy-MM-dd, and day.
                            JSONArray JArray = resultObj.getJSONObject("result").getJSONArray("outlet_list");
                            // An empty outlet_list leaves tabList cleared while the pager keeps
                            // its previous adapter, and previousDate and nextDate keep their
                            // earlier values.
                            if (JArray.length() > 0) {
                                // One OutletsListFragment instance is created per reply and set on
                                // every model from that reply.
                                Fragment mFragment = new OutletsListFragment();
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    CurrentWeekModel mModel = new CurrentWeekModel();
                                    mModel.setDaysOfWeek(responseJson.getString("visit_day"));
                                    mModel.setDate(responseJson.getString("visit_date"));
                                    mModel.setName(responseJson.getString("day"));
                                    // Compares visit_date with today's date as text; on a match
                                    // selectedPosition becomes i, otherwise it keeps its earlier
                                    // value.
                                    getWeekDay(responseJson.getString("visit_date"), i);
                                    mModel.setmFragment(mFragment);
                                    tabList.add(mModel);
                                }
                                // previousDate is taken from the first entry and nextDate from the
                                // last, so week paging depends on outlet_list arriving in date
                                // order.
                                previousDate = getNextPrevDayDate(tabList.get(0).getDate(), false);
                                nextDate = getNextPrevDayDate(tabList.get(tabList.size() - 1).getDate(), true);
                                Numboftabs = tabList.size();
                                // Creating The BeatPlanePagerAdapter and Passing Fragment manager, the tab list and Number Of Tabs.
                                adapter = new BeatPlanePagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager(),
                                        tabList, Numboftabs);
                                // Assigning ViewPager View and setting the adapter
                                pager.setAdapter(adapter);
                                // Set after setAdapter, because the pager needs an adapter before
                                // it can select a page.
                                pager.setCurrentItem(selectedPosition);
                                // Setting the ViewPager For the SlidingTabsLayout
                                tabs.setViewPager(pager);
                            }

                        } else {
                            // A false status shows the toast and keeps the tabs already on screen.
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skips the toast once the fragment is detached, because getResources needs a host
        // activity.
        if (!isAdded()) return;
        AlertManager.showToast(getActivity(), getResources().getString(R.string.noaudiofound));
    }

    /**
     * Example: if the third entry's visit_date equals today's date, i is 2 and the pager opens on
     * the third tab.
     */
    public void getWeekDay(String getDate, int i) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (currentDate.equals(getDate)) {
            selectedPosition = i;
        }
    }

    /**
     * Shifts a yyyy-MM-dd date six days forward or back. The shift is six, not seven, because the
     * input is already the first or last day of the new range. Returns an empty string when the
     * input does not parse.
     */
    public String getSevenDayDate(String dateInString, boolean isNext) {
        String getDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(dateInString));
            if (isNext) {
                c.add(Calendar.DATE, 6);  // number of days to add
            } else {
                c.add(Calendar.DATE, -6);  // number of days to add
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date(c.getTimeInMillis());
            getDate = sdf1.format(resultdate);
        } catch (Exception e) {

        }
        return getDate;
    }

    /**
     * Returns the day after or before a yyyy-MM-dd date, or an empty string when it does not
     * parse; Calendar.add carries over month and year ends, so a year's last day plus one gives
     * the next year's first day.
     */
    public String getNextPrevDayDate(String dateInString, boolean isNext) {
        String getDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(dateInString));
            if (isNext) {
                c.add(Calendar.DATE, 1);  // number of days to add
            } else {
                c.add(Calendar.DATE, -1);  // number of days to add
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date(c.getTimeInMillis());
            getDate = sdf1.format(resultdate);
        } catch (Exception e) {

        }
        return getDate;
    }

}
