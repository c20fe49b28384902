/*
 * Shows a list of today's notifications built from bundled JSON rather than from the network.
 * onCreateView first runs init to set up the recycler and hide the progress overlay. It then loads
 * the asset into Json and calls setUpListData, which turns each element of "result" into a model,
 * appends it to mlist and attaches a new adapter. Because init must set the recycler before
 * setUpListData assigns it an adapter, the two calls have to run in that order.
 */
package com.garletia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garletia.R;
import com.garletia.adapter.NotificationTodayAdapter;
import com.garletia.model.NotificationTodayModel;
import com.garletia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setUpListData parses whatever Json holds, so Json must be assigned first or toString throws.
 */
public class NotificationTodayFragment extends Fragment {


  /**
   * Raw JSON text loaded from the asset in onCreateView.
   */
  String Json;
  NotificationTodayAdapter mNotificationTodayAdapter;
  /**
   * Never cleared, so each call to setUpListData appends its rows to any already there.
   */
  private List<NotificationTodayModel> mlist = new ArrayList<>();
  RecyclerView recycler;
  RelativeLayout progressbarrel;


  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_distributor, container, false);

    init(view);
    // The same asset as HomeFragment's messages.
    Json = Utils.loadListJSONFromAsset(getActivity());
    // Runs after init, because it needs the recycler to already exist.
    setUpListData();

    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Marks the back key's down event as handled by this view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          return true;
        }
        return false;
      }
    });
    return view;
  }


  public void init(View rootView) {

    recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
    LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
    lllm.setOrientation(LinearLayoutManager.VERTICAL);
    recycler.setLayoutManager(lllm);

    progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
    // Hidden straight away, since the data is read locally and there is nothing to wait for.
    progressbarrel.setVisibility(View.GONE);
  }

  public void setUpListData() {
    try {

      JSONObject resultObj = new JSONObject(Json.toString());

      boolean status = resultObj.getBoolean("status");

      // When status is false, no adapter is set and the list stays blank.
      if (status) {
        JSONArray JArray = resultObj.getJSONArray("result");
        NotificationTodayModel mModel;
        if (JArray.length() > 0) {

          for (int i = 0; i < JArray.length(); i++) {
            JSONObject responseJson = JArray.getJSONObject(i);

            mModel = new NotificationTodayModel();
            // Every key is required. A missing one throws and stops the loop, and the rows added
            // before it stay in mlist without an adapter being set.
            mModel.setId(responseJson.getString("id"));
            mModel.setName(responseJson.getString("outletname"));
            mModel.setTime(responseJson.getString("time"));
            mModel.setDate(responseJson.getString("date"));
            mModel.setNumber(responseJson.getString("number"));
            mModel.setDesc(responseJson.getString("outlet"));
            mlist.add(mModel);
          }
        }
        // Created even when the array is empty, which shows an empty list.
        mNotificationTodayAdapter = new NotificationTodayAdapter(mlist, getActivity());
        recycler.setAdapter(mNotificationTodayAdapter);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
