/*
 * Shows four pie charts of the user's KPI figures on one screen. onCreateView binds the charts and
 * posts a single request carrying the stored token, company id and user id. The reply comes back
 * through onResultReceived, which reads four pairs of numbers from the "result" object. It then
 * styles every chart with setCharts and fills each one with two slices through setData. The four
 * chart fields are written in onCreateView and only read later in the callback, so the request is
 * sent only after they are bound. Any failure ends in a toast rather than a crash.
 */
package com.garletia.views.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.garletia.R;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyKPIsFragment extends Fragment implements IApiResponse {

  /**
   * Bound in onCreateView and used by setCharts and onResultReceived; chart N shows the Nth pair
   * of figures in the reply.
   */
  private PieChart mChart1, mChart2, mChart3, mChart4;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.fragment_mykpi, container, false);

    mChart1 = (PieChart) view.findViewById(R.id.chart1);
    mChart2 = (PieChart) view.findViewById(R.id.chart2);
    mChart3 = (PieChart) view.findViewById(R.id.chart3);
    mChart4 = (PieChart) view.findViewById(R.id.chart4);

    // All three values come from stored preferences and go to the server as form fields.
    Map<String, String> paramsReq = new HashMap<>();
    paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
    paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
    paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));

    System.out.println("MY KPI paramsReq:" + paramsReq);
    // The request is asynchronous, so the view is returned before any data arrives; the charts
    // stay empty until onResultReceived fills them.
    apiRequest(paramsReq);

    // The view has to be focusable and focused, or its key listener never receives the back key.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true for the back key's down event marks it handled by this view, so that
        // press goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

          return true;
        }
        return false;
      }
    });

    return view;
  }

  private void apiRequest(Map<String, String> paramsReq) {

    ApiRequest apiRequest = new ApiRequest(getActivity(), this);
    // The tag GET_MYKPI is handed back with the response, and onResultReceived only parses replies
    // whose tag matches it.
    apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_MYKPI, Constants.GET_MYKPI,
        paramsReq, Request.Method.POST);
  }

  /**
   * Applies the same look to all four charts, with no legend text beyond the data set label. The
   * transparent circle radius (61) is 3 points larger than the hole radius (58), which leaves a
   * thin ring of alpha 110 out of 255 around a white hole.
   */
  public void setCharts() {
    {

      mChart1.getDescription().setEnabled(false);

      mChart1.setExtraOffsets(5, 10, 5, 5);

      mChart1.setDragDecelerationFrictionCoef(0.95f);

      mChart1.setDrawHoleEnabled(true);
      mChart1.setHoleColor(Color.WHITE);

      mChart1.setBackgroundColor(Color.WHITE);

      mChart1.setTransparentCircleColor(Color.WHITE);
      mChart1.setTransparentCircleAlpha(110);

      mChart1.setHoleRadius(58f);
      mChart1.setTransparentCircleRadius(61f);

      mChart1.setRotationAngle(0);

      mChart1.setRotationEnabled(true);
      mChart1.setHighlightPerTapEnabled(true);

      // Grows the slices over 1400 ms with an ease-in-out curve.
      mChart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);

    }

    {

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
    }

    {

      mChart3.getDescription().setEnabled(false);

      mChart3.setExtraOffsets(5, 10, 5, 5);

      mChart3.setDragDecelerationFrictionCoef(0.95f);

      mChart3.setDrawHoleEnabled(true);
      mChart3.setHoleColor(Color.WHITE);

      mChart3.setBackgroundColor(Color.WHITE);

      mChart3.setTransparentCircleColor(Color.WHITE);
      mChart3.setTransparentCircleAlpha(110);

      mChart3.setHoleRadius(58f);
      mChart3.setTransparentCircleRadius(61f);

      mChart3.setRotationAngle(0);

      mChart3.setRotationEnabled(true);
      mChart3.setHighlightPerTapEnabled(true);

      mChart3.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    {

      mChart4.getDescription().setEnabled(false);

      mChart4.setExtraOffsets(5, 10, 5, 5);

      mChart4.setDragDecelerationFrictionCoef(0.95f);

      mChart4.setDrawHoleEnabled(true);
      mChart4.setHoleColor(Color.WHITE);

      mChart4.setBackgroundColor(Color.WHITE);

      mChart4.setTransparentCircleColor(Color.WHITE);
      mChart4.setTransparentCircleAlpha(110);

      mChart4.setHoleRadius(58f);
      mChart4.setTransparentCircleRadius(61f);

      mChart4.setRotationAngle(0);

      mChart4.setRotationEnabled(true);
      mChart4.setHighlightPerTapEnabled(true);

      mChart4.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }
  }

  /**
   * Builds one data set of exactly two slices, sized in proportion to the two values; for example,
   * 30 and 90 give slices of a quarter and three quarters. The str argument becomes the data set
   * label.
   */
  private void setData(PieChart mChart, float value1, float value2, String str) {

    ArrayList<PieEntry> entries = new ArrayList<>();

    entries.add(new PieEntry(value1));
    entries.add(new PieEntry(value2));

    PieDataSet dataSet = new PieDataSet(entries, str);

    dataSet.setSliceSpace(3f);
    dataSet.setSelectionShift(5f);

    ArrayList<Integer> colors = new ArrayList<>();
    // Colours are applied in entry order, so value1 is always red and value2 always dark blue.
    // getResources needs the fragment to be attached.
    colors.add(getResources().getColor(R.color.red));
    colors.add(getResources().getColor(R.color.pieBlueDark));
    dataSet.setColors(colors);

    dataSet.setValueLinePart1OffsetPercentage(80.f);
    dataSet.setValueLinePart1Length(0.2f);
    dataSet.setValueLinePart2Length(0.4f);

    // Values are drawn outside the slices, joined to them by the two-part lines configured just
    // above.
    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

    PieData data = new PieData(dataSet);
    data.setValueTextSize(11f);
    data.setValueTextColor(Color.BLACK);
    mChart.setData(data);

    // undo all highlights
    mChart.highlightValues(null);

    // Forces a redraw so the new data shows without waiting for another layout pass.
    mChart.invalidate();
  }

  /**
   * Handles only replies tagged GET_MYKPI. A false status, a missing key or a number that does not
   * parse each lead to the generic error toast.
   */
  @Override public void onResultReceived(String response, String tag_json_obj) {

    boolean isEmpty = response.equals("");
    try {
      if (!isEmpty) {
        if (response != null) {
          if (tag_json_obj.equals(Constants.GET_MYKPI)) {

            try {

              JSONObject resultObj = new JSONObject(response.toString());

              if (resultObj.getBoolean("status")) {

                // Reading "result" with getString and parsing it again accepts either a nested
                // object or a string that holds JSON, because getString turns an object into its
                // text.
                JSONObject getresultJson = new JSONObject(resultObj.getString("result"));

                // START OF TARGET ACTUAL CALLS
                JSONObject targetCall = new JSONObject(getresultJson.getString("target_actual_calls"));
                // Kept as strings here and converted only when the charts are filled.
                String total_target = targetCall.getString("total_target");
                String total_actual_target = targetCall.getString("total_actual_target");
                // END OF TARGET ACTUAL CALLS

                // START OF ACTUAL PRODUCTIVE CALLS
                JSONObject actual_productive_calls = new JSONObject(getresultJson.getString("actual_productive_calls"));
                String actual_total_target = actual_productive_calls.getString("total_target");
                String total_productive_target = actual_productive_calls.getString("total_productive_target");
                // END OF ACTUAL PRODUCTIVE CALLS

                // START OF ORDERS DISPATCH
                String order_qty = "0", dispatch_qty="0";
                // Only the first element of the array is used. An empty array keeps both
                // quantities at "0", so chart 3 then gets two zero-sized slices.
                JSONArray orders_dispatch = new JSONArray(getresultJson.getString("orders_dispatch"));
                if(orders_dispatch.length() > 0){
                  JSONObject mJsonObj = orders_dispatch.getJSONObject(0);
                  order_qty = mJsonObj.getString("order_qty");
                  dispatch_qty = mJsonObj.getString("dispatch_qty");
                }
                // END OF ORDERS DISPATCH

                // START OF TARGET STATUS
                JSONObject monthly_acutal_target = new JSONObject(getresultJson.getString("monthly_acutal_target"));
                String monthly_target = monthly_acutal_target.getString("monthly_target");
                String actual_target = monthly_acutal_target.getString("actual_target");
                // END OF TARGET STATUS

                setCharts();
                // Integer.parseInt needs whole-number strings; "12.5" throws. The money values of
                // the last chart may have decimals, so they are parsed as float. The charts are
                // filled in order, so a failure on a later chart leaves the earlier ones with
                // data.
                setData(mChart1, Integer.parseInt(total_target), Integer.parseInt(total_actual_target), "Target VS Actual Calls");
                setData(mChart2, Integer.parseInt(actual_total_target), Integer.parseInt(total_productive_target), "Actual Calls VS Productive Calls");
                setData(mChart3, Integer.parseInt(order_qty), Integer.parseInt(dispatch_qty), "Order VS Dispatched");
                // Float.parseFloat accepts values such as "12.5", which Integer.parseInt would
                // reject.
                setData(mChart4, Float.parseFloat(monthly_target), Float.parseFloat(actual_target), "Target v/s Actual value");
              } else {

                // A false status leaves the charts as they were and shows the generic message.
                AlertManager.showToast(AppController.getContext(),
                    getActivity().getResources().getString(R.string.somethingwentwrong));
              }
            } catch (JSONException e) {
              // A missing key or a value of the wrong type ends up here. If the fragment is
              // detached, getActivity() is null and the exception moves on to the outer catch.
              e.printStackTrace();
              AlertManager.showToast(AppController.getContext(),
                  getActivity().getResources().getString(R.string.somethingwentwrong));
            }
          }
        }
      }
    } catch (Exception e) {
      // Other failures (e.g. malformed numbers) show the generic message on a shown screen.
      if (isAdded())
        AlertManager.showToast(AppController.getContext(), getString(R.string.somethingwentwrong));
    }
  }

  /**
   * Called for network or server failures. If the resource lookup throws, for example because the
   * fragment has no activity, a literal message is shown instead.
   */
  @Override public void onErrorResponse(VolleyError error) {
    try {
      AlertManager.showToast(AppController.getContext(),
          getActivity().getResources().getString(R.string.noaudiofound));
    } catch (Exception e) {
      AlertManager.showToast(AppController.getContext(), "Something went wrong");
    }
  }
}
