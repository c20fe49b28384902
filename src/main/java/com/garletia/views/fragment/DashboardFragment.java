/*
 * Shows a sales-call dashboard for a date range: two pie charts of call counts and two bar charts
 * of target versus productive values, all filled from one server response. onCreateView binds the
 * views, fills the date text views with a default range and picks the user and role, then
 * getDashBoard reads those text views back and posts the request. The reply arrives in
 * onResultReceived, which configures all four charts and then fills them. The date pickers, filter
 * button and menu only rewrite the date text and repeat the request, so the text views are the
 * state shared by every path.
 */
package com.garletia.views.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.garletia.R;
import com.garletia.utils.Constants;
import com.garletia.utils.DayAxisValueFormatter;
import com.garletia.utils.MyAxisValueFormatter;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.utils.XYMarkerView;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own API callback, click listener, date-set listener and chart selection
 * listener, so every response and user event returns to this instance.
 */
public class DashboardFragment extends Fragment implements IApiResponse,OnChartValueSelectedListener, View.OnClickListener,DatePickerDialog.OnDateSetListener{

    /**
     * After a successful response, mChart1 holds the three month-to-date counts and mChart2 the
     * three counts from the fields without the _mtd suffix.
     */
    private PieChart mChart1;
    private PieChart mChart2;
    /**
     * barchart1 receives target_value_mtd and productive_value_mtd, and barchart2 receives
     * target_value and productive_value.
     */
    BarChart barchart1,barchart2;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    RelativeLayout layout_endDate,layout_startDateb;
    /**
     * The request dates are parsed from these texts, not from the Calendars, so any change to the
     * range must reach the text views to take effect.
     */
    TextView tv_startDateb,tv_endDate;
    /**
     * Taken from the fragment arguments when they exist, otherwise from Preferences; both are sent
     * with every request.
     */
    String user_id,role_id;
    /**
     * Changed in place by onDateSet; the pickers open on the dates these held when setDefaultDate
     * created them.
     */
    private Calendar calStartDate,calEndDate;
    DatePickerDialog mStartDatePicker,mEndDatePicker;
    Button btn_filter;
    /**
     * Mirrors the drawer lock mode last applied by setDrawerEnable.
     */
    Boolean isDrawerEnable=false;


    /**
     * Resets the range to end now and start a month back (true) or a week back (false), writes
     * both to the text views, then builds fresh pickers. The pickers must come last because they
     * read their opening dates from the Calendars set above.
     */
    public void setDefaultDate(Boolean isMonthSelected){
        try {
            //Start date: last month or last week
            if (isMonthSelected)
                calStartDate= Utils.getLastMonthDate();
            else
                calStartDate= Utils.getLastWeekDate();
            // This pattern leaves the day unpadded, while update writes a two-digit day, so the
            // text format depends on which path set it last.
            SimpleDateFormat format1 = new SimpleDateFormat("d MMMM yyyy");
            System.out.println(calStartDate.getTime());
            tv_startDateb.setText(format1.format(calStartDate.getTime()));
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            //Get Current Date
            calEndDate=Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("d MMMM yyyy");
            System.out.println(calEndDate.getTime());
            tv_endDate.setText(format1.format(calEndDate.getTime()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // mStartDatePicker edits the start date and mEndDatePicker edits the end date. Each opens on
        // the date currently held in its Calendar.
        mStartDatePicker =DatePickerDialog.newInstance(this, calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH), calStartDate.get(Calendar.DAY_OF_MONTH));
        mEndDatePicker =DatePickerDialog.newInstance(this, calEndDate.get(Calendar.YEAR), calEndDate.get(Calendar.MONTH), calEndDate.get(Calendar.DAY_OF_MONTH));
        // Prevents an end date before the start date from being picked.
        mEndDatePicker.setMinDate(calStartDate);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.asm_dashboard, container, false);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
        mChart1 =(PieChart)view.findViewById(R.id.chart1);
        mChart2 =(PieChart)view.findViewById(R.id.chart2);
        barchart1=(BarChart)view.findViewById(R.id.barchart1);
        barchart2=(BarChart)view.findViewById(R.id.barchart2);
        tv_startDateb=(TextView)view.findViewById(R.id.tv_startDateb);
        tv_endDate=(TextView)view.findViewById(R.id.tv_endDate);
        mDrawerLayout = (DrawerLayout)view.findViewById(R.id.drawer_layout);
        // Must run after mDrawerLayout is assigned because it dereferences it; the drawer starts
        // locked closed, so only the filter menu item can open it.
        setDrawerEnable(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        btn_filter=(Button)view.findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        layout_endDate=(RelativeLayout)view.findViewById(R.id.layout_endDate);
        layout_startDateb=(RelativeLayout)view.findViewById(R.id.layout_startDateb);
        layout_startDateb.setOnClickListener(this);
        layout_endDate.setOnClickListener(this);
        // Must run before getDashBoard, which reads the date text views this fills.
        setDefaultDate(true);
        Bundle mBundle =getArguments();
        // With arguments, another user's dashboard is shown and titled with their user_name;
        // without them, the signed-in user's ids come from Preferences and the host is cast to
        // HomeActivity.
        if (mBundle!=null) {
            user_id = mBundle.getString("user_id");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mBundle.getString("user_name"));
            role_id = mBundle.getString("role_id");
        }
        else{
            user_id= Preferences.get(getActivity(),Preferences.KEY_USER_ID);
            role_id=  Preferences.get(getActivity(),Preferences.KEY_USER_ROLE_ID);
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.dashboard));
        }

        // The charts stay unconfigured until this first response arrives.
        getDashBoard();

        // The root view must be focusable and focused, or it never receives the back key event the
        // listener below handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Reacting only to ACTION_DOWN means one press opens one dialog; returning true
                // consumes the key so the default back handling does not run.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    AskOption().show();
                    return true;
                }
                else
                    return false;
            }
        } );
        return view;
    }
    /**
     * Builds the request parameters: token and company id from Preferences, the user and role
     * fields, and both displayed dates converted by Utils.parseDate. Map values come straight from
     * their sources without checks.
     */
    void getDashBoard(){
        String startDate=Utils.parseDate(tv_startDateb.getText().toString().trim(),true);
        String endDate=Utils.parseDate(tv_endDate.getText().toString().trim(),true);
        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(),Preferences.KEY_TOKEN));
        paramsReq.put("company_id",  Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", user_id);
        paramsReq.put("role_id", role_id);
        paramsReq.put("start_date",startDate);
        paramsReq.put("end_date", endDate);
        apiRequest(paramsReq);
    }

    /**
     * LOCKED_CLOSED closes the drawer and stops it being swiped open; UNLOCKED allows swiping
     * again.
     */
    public void setDrawerEnable(Boolean enabled){
        isDrawerEnable=enabled;
        if (isDrawerEnable) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }
    /**
     * Styles barchart1 but sets no data; it runs through setCharts on every successful response,
     * so these settings are reapplied on each refresh.
     */
    public void setUpBarChart(){
        barchart1.setOnChartValueSelectedListener(this);

        barchart1.setDrawBarShadow(false);
        barchart1.setDrawValueAboveBar(true);

        barchart1.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the barchart1, no values will be
        // drawn
        barchart1.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barchart1.setPinchZoom(false);
        barchart1.setDrawGridBackground(false);

        // Hiding the right axis's labels, line and grid leaves only the left axis visible.
        barchart1.getAxisRight().setDrawLabels(false);
        barchart1.getAxisRight().setDrawAxisLine(false);
        barchart1.getAxisRight().setDrawGridLines(false);

        // The same formatter instance feeds the x-axis labels and the marker below, so tapped
        // values are labelled the same way as the axis.
        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barchart1);

        XAxis xAxis = barchart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With the bars at x = 1 and x = 2, granularity 1 keeps the axis from adding labels
        // between them.
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter custom = new MyAxisValueFormatter();
        // Left-axis values pass through MyAxisValueFormatter.
        barchart1.getAxisLeft().setValueFormatter(custom);

        Legend l = barchart1.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        XYMarkerView mv = new XYMarkerView(getActivity(), xAxisFormatter);
        mv.setChartView(barchart1); // For bounds control
        barchart1.setMarker(mv); // Set the marker to the barchart1

        barchart1.invalidate();

    }
    /**
     * Same styling as setUpBarChart except the legend's alignment and orientation keep the library
     * defaults.
     */
    public void setUpBarChart2(){
        barchart2.setOnChartValueSelectedListener(this);

        barchart2.setDrawBarShadow(false);
        barchart2.setDrawValueAboveBar(true);

        barchart2.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barchart2.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        barchart2.setPinchZoom(false);
        barchart2.setDrawGridBackground(false);

        barchart2.getAxisRight().setDrawLabels(false);
        barchart2.getAxisRight().setDrawAxisLine(false);
        barchart2.getAxisRight().setDrawGridLines(false);

        IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barchart2);

        XAxis xAxis = barchart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter custom = new MyAxisValueFormatter();
        barchart2.getAxisLeft().setValueFormatter(custom);

        Legend l = barchart2.getLegend();
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        XYMarkerView mv = new XYMarkerView(getActivity(), xAxisFormatter);
        mv.setChartView(barchart2);
        barchart2.setMarker(mv);

        barchart2.invalidate();

    }
    /**
     * Each chart gets two bars, the target at x = 1 and the productive value at x = 2; for
     * example, 1200 and 900 give bars of those heights. The first response creates the data set,
     * and later ones swap the values into the existing set and notify both the data and the chart
     * so the axis ranges are recomputed.
     */
    private void setUpBarChartData(int target_value_mtd,int target_value,int productive_value_mtd,int productive_value) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

            yVals1.add(new BarEntry(1, target_value_mtd));
            yVals1.add(new BarEntry(2,  productive_value_mtd));

        if (barchart1.getData() != null &&
                barchart1.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barchart1.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            barchart1.getData().notifyDataChanged();
            barchart1.notifyDataSetChanged();

        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "Month Target");
            // Colors are applied to the entries in order, so the two bars take the first two
            // colors of the template.
            set1.setColors(ColorTemplate.MATERIAL_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // With bars one unit apart, a width of 0.9 leaves a 0.1 gap between them.
            data.setBarWidth(0.9f);
            barchart1.setData(data);
        }

        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        yVals2.add(new BarEntry(1, target_value));
        yVals2.add(new BarEntry(2,  productive_value));

        if (barchart2.getData() != null &&
                barchart2.getData().getDataSetCount() > 0) {
            BarDataSet set2 = (BarDataSet) barchart2.getData().getDataSetByIndex(0);
            set2.setValues(yVals2);
            barchart2.getData().notifyDataChanged();
            barchart2.notifyDataSetChanged();

        } else {
            BarDataSet set2;

            set2 = new BarDataSet(yVals2, "Today Target");

            set2.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets2 = new ArrayList<IBarDataSet>();
            dataSets2.add(set2);

            BarData data = new BarData(dataSets2);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);
            barchart2.setData(data);
        }

    }

    /**
     * Passing this fragment as the callback routes the reply to onResultReceived or
     * onErrorResponse; the second argument is the tag that onResultReceived checks before it
     * parses anything.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.ASM_DASHBOARD, Constants.ASM_DASHBOARD, paramsReq, Request.Method.POST);
    }
    /**
     * Applies identical styling to both pies, then styles both bar charts. Because it runs on
     * every successful response, the 1400 ms Y animation replays on each refresh.
     */
    public void setCharts(){
        mChart1.getDescription().setEnabled(false);
        mChart1.setExtraOffsets(5, 10, 5, 5);
        mChart1.setDragDecelerationFrictionCoef(0.95f);
        mChart1.setDrawHoleEnabled(true);
        mChart1.setHoleColor(Color.WHITE);
        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setTransparentCircleColor(Color.WHITE);
        // Alpha is out of 255, so 110 makes the ring about 43% opaque.
        mChart1.setTransparentCircleAlpha(110);
        mChart1.setHoleRadius(58f);
        // A hole radius of 58% inside a transparent circle of 61% leaves a translucent band 3%
        // wide around the hole.
        mChart1.setTransparentCircleRadius(61f);
        mChart1.setRotationAngle(0);
        mChart1.setRotationEnabled(true);
        mChart1.setHighlightPerTapEnabled(true);
        mChart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart2.getDescription().setEnabled(false);
        mChart2.setExtraOffsets(5, 10, 5, 5);
        mChart2.setDragDecelerationFrictionCoef(0.95f);
        mChart2.setDrawHoleEnabled(true);
        mChart2.setHoleColor(Color.WHITE);
        mChart2.setBackgroundColor(Color.WHITE);
        mChart2.setTransparentCircleColor(Color.WHITE);
        mChart2.setTransparentCircleAlpha(110);
        mChart2.setHoleRadius(58f);
        mChart2.setTransparentCircleRadius(61f);
        mChart2.setRotationAngle(0);
        mChart2.setRotationEnabled(true);
        mChart2.setHighlightPerTapEnabled(true);
        mChart2.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        setUpBarChart();
        setUpBarChart2();
    }
    /**
     * Builds a new three-slice data set in the fixed order v1, v2, v3 and colors them by index
     * with the btnRed, pieVoiletDark and blue resources, so the argument order decides each
     * slice's color. It replaces any previous data instead of updating it.
     */
    private void setData(PieChart mChart,float v1,float v2,float v3,String title) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        entries.add(new PieEntry(v1));
        entries.add(new PieEntry(v2));
        entries.add(new PieEntry(v3));

        PieDataSet dataSet = new PieDataSet(entries, title);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(getResources().getColor(R.color.btnRed));
        colors.add(getResources().getColor(R.color.pieVoiletDark));
        colors.add(getResources().getColor(R.color.blue));

        dataSet.setColors(colors);
        // The values sit outside the slices, joined to them by two-part leader lines that start at
        // 80% of the radius.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();

    }
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        boolean isEmpty = response.equals("");
        try {
            if (!isEmpty && response != null && tag_json_obj.equals(Constants.ASM_DASHBOARD)) {
                try {
                    JSONObject resultObj = new JSONObject(response.toString());
                    boolean status = resultObj.getBoolean("status");
                    if (status) {
                        // org.json's getString turns a nested object into its JSON text, so this
                        // parse works whether result is an object or a string holding JSON.
                        JSONObject getresultJson = new JSONObject(resultObj.getString("result"));
                        String total_target_mtd = getresultJson.getString("total_target_mtd");
                        String total_actual_mtd = getresultJson.getString("total_actual_mtd");
                        String actual_productive_mtd = getresultJson.getString("actual_productive_mtd");
                        String total_target_today = getresultJson.getString("total_target");
                        String total_actual_today = getresultJson.getString("total_actual");
                        String actual_productive_today = getresultJson.getString("actual_productive");

                        String target_value_mtd = getresultJson.getString("target_value_mtd");
                        String target_value= getresultJson.getString("target_value");
                        String productive_value_mtd= getresultJson.getString("productive_value_mtd");
                        String productive_value= getresultJson.getString("productive_value");

                        // The charts are styled before data is set, so styling and data always
                        // arrive together on the first successful response.
                        setCharts();
                        setData(mChart1, Integer.parseInt(total_target_mtd), Integer.parseInt(total_actual_mtd),Integer.parseInt(actual_productive_mtd), "MTD Target vs Actual vs Productive Calls");
                        setData(mChart2, Integer.parseInt(total_target_today), Integer.parseInt(total_actual_today),Integer.parseInt(actual_productive_today), "Target vs Actual vs Productive Calls");
                        // Math.round on a float returns an int rounded half up, so "99.5" becomes
                        // 100 and "99.4" becomes 99.
                        setUpBarChartData( Math.round(Float.parseFloat(target_value_mtd)),Math.round(Float.parseFloat(target_value)), Math.round(Float.parseFloat(productive_value_mtd)),Math.round(Float.parseFloat(productive_value)));

                    }
                    else {
                        if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                            // Starts the login screen without finishing the current activity.
                            Intent i = new Intent(getActivity(), UserLoginActivity.class);
                            startActivity(i);
                        }else{
                            AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.somethingwentwrong));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.somethingwentwrong));
                }
            }
        } catch (Exception e) {
            // Other failures (e.g. malformed numbers) show the generic message on a shown screen.
            if (isAdded())
                AlertManager.showToast(AppController.getContext(), getString(R.string.somethingwentwrong));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops before getActivity() is used once the fragment is detached, where it would return
        // null.
        if (!isAdded()) return;
        // Shows the noaudiofound string resource for any network error.
        AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.noaudiofound));
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                setDrawerEnable(false);
                getDashBoard();
                break;
            case R.id.layout_startDateb:
                mStartDatePicker.show(getActivity().getFragmentManager(), "dateStartPicker");
                break;
            case R.id.layout_endDate:
                // Demands a start date before an end date can be chosen; setError marks the start
                // field until update clears it.
                if (tv_startDateb.getText().toString().trim().equals(getResources().getString(R.string.startDate))) {
                    tv_startDateb.setError("Required");
                } else {
                    // Resetting the maximum to now on each open keeps future end dates out even
                    // when the screen has been open past midnight.
                    mEndDatePicker.setMaxDate(Calendar.getInstance());
                    mEndDatePicker.show(getActivity().getFragmentManager(), "dateEndPicker");
                }
                break;
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_dashboard, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Refresh resets the range to the last-month default, which also rebuilds both
            // pickers, and then repeats the request.
            case R.id.nav_sync: {
                setDrawerEnable(false);
                setDefaultDate(true);
                getDashBoard();
                break;
            }
            case R.id.nav_filter: {

                 // The right-side drawer toggles: it is unlocked before opening, or openDrawer
                 // would be blocked, and locked again once it is closed.
                 if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                     setDrawerEnable(false);
                 }
                 else {
                    setDrawerEnable(true);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                 }

                break;
            }
        }
        // Returning true consumes every menu item, handled or not, so the host never receives
        // them.
        return true;
    }
    /**
     * Writes the picked date to tv and clears its error. When check is 1 (start picked), it also
     * raises the end picker's minimum to the new start and shows an end date one month after the
     * start, capped at the current time.
     */
    private void update(TextView tv, Calendar cal,int check) {
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM yyyy");
        if (check==1) {
            mEndDatePicker.setMinDate(cal);
            Calendar cal2 = Calendar.getInstance();
            // Calendar is lenient, so month + 1 past December rolls into January of the next year,
            // and day 31 in a 30-day month spills into the first day of the month after.
            cal2.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
            // A suggestion past today is held at today, the end picker's maximum.
            if (cal2.after(Calendar.getInstance())) {
                cal2 = Calendar.getInstance();
            }
            tv_endDate.setText(fmtOut.format(cal2.getTime()));
        }
        tv.setText(fmtOut.format(cal.getTime()));
        tv.setError(null);
    }
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        if((datePickerDialog.getTag()).equals("dateStartPicker")){
            calStartDate.set(year, monthOfYear, dayOfMonth);
            update(tv_startDateb, calStartDate,1);
        }
        if((datePickerDialog.getTag()).equals("dateEndPicker")){
            calEndDate.set(year, monthOfYear, dayOfMonth);
            update(tv_endDate,calEndDate,2);
        }
    }

    /**
     * Builds the exit confirmation shown on back. "Yes" starts the home screen, which sends the
     * app to the background without finishing it; "No" only dismisses the dialog.
     */
    private AlertDialog AskOption()
    {
        return new AlertDialog.Builder(getActivity())
                // set title and message
                .setTitle("Exit")
                .setMessage("Do you want to exit from application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // FLAG_ACTIVITY_NEW_TASK launches the home screen in its own task instead
                        // of this app's.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();

    }
}
