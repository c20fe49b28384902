/*
 * Shows the current user's outlets one page at a time. onResume resets page to 0 and requests the
 * first page. After that, the scroll listener asks for the next page when the last row comes into
 * view and loading is true. onResultReceived appends the rows, advances page and sets loading
 * again. Page 0 clears the list and creates a new adapter, while later pages only notify the
 * existing one. An empty reply or a false status shows the "no outlets" message on page 0, and an
 * "Unauthorized" reply opens the login screen.
 */
package com.garletia.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.OutletListSRAdapter;
import com.garletia.model.OutletListSRModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletListForSRFragment extends Fragment implements IApiResponse {

  String Json;
  OutletListSRAdapter mOutletListSRAdapter;
  private List<OutletListSRModel> mOutletListSRModel = new ArrayList<>();
  RecyclerView recycler;
  RelativeLayout progressbarrel;
  /**
   * Index of the next page to ask for. It goes up by one only after a non-empty page arrives.
   */
  int page = 0;
  TextView noorder;
  /**
   * Refreshed from the layout manager on each downward scroll.
   */
  int pastVisiblesItems, visibleItemCount, totalItemCount;
  /**
   * True while a new page may be requested. It is cleared when a scroll request starts and set
   * again by a non-empty page or an error. After an empty page or a false status it stays
   * false, and scrolling requests nothing more.
   */
  private boolean loading = true;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.activity_outlets, container, false);

    init(view);

    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          return true;
        }
        return false;
      }
    });
    return view;
  }

  public void init(View rootView) {

    progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
    recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
    noorder = (TextView) rootView.findViewById(R.id.noorder);
    noorder.setText(getActivity().getResources().getString(R.string.nooutletlist));
    final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
    lllm.setOrientation(LinearLayoutManager.VERTICAL);
    recycler.setLayoutManager(lllm);

    recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and layout passes with dy of 0 never trigger a load.
        if (dy > 0) //check for scroll down
        {

          visibleItemCount = lllm.getChildCount();
          totalItemCount = lllm.getItemCount();
          pastVisiblesItems = lllm.findFirstVisibleItemPosition();

          if (loading) {
            // True once the last row is on screen. For example, 10 visible rows starting at
            // position 40 of 50 gives 10 + 40 = 50 ≥ 50, so a request is sent.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
              // Cleared before the request so that scroll events during the same fetch cannot ask
              // for the page again.
              loading = false;
              progressbarrel.setVisibility(View.VISIBLE);
              Log.v("...", "Last Item Wow !" + page);
              getInitialValueFromServer(page);
            }
          }
        }
      }
    });
  }

  public void getInitialValueFromServer(int getPage) {
    Map<String, String> paramsReq = new HashMap<>();
    paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
    paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
    // Sent as a decimal string, together with the flag that asks the server for paged results.
    paramsReq.put("page", "" + getPage);
    paramsReq.put("is_pagination", "1");
    apiRequest(paramsReq);
  }

  @Override public void onResume() {

    // Each return to the screen starts again from page 0. A non-empty first page sets loading true
    // again, which restarts scroll paging.
    page = 0;
    getInitialValueFromServer(page);
    super.onResume();
  }

  private void apiRequest(Map<String, String> paramsReq) {

    ApiRequest apiRequest = new ApiRequest(getActivity(), this);
    // Passes the page field, which is also the value every caller here gives as getPage.
    apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.OUTLET_LIST_FOR_SR,
        Constants.OUTLET_LIST_FOR_SR, paramsReq, Request.Method.POST);
  }

  @Override public void onResultReceived(String response, String tag_json_obj) {

    boolean isEmpty = response.equals("");
    try {
      if (!isEmpty) {
        if (response != null) {
          // Only replies tagged OUTLET_LIST_FOR_SR are parsed.
          if (tag_json_obj.equals(Constants.OUTLET_LIST_FOR_SR)) {

            try {

              JSONObject resultObj = new JSONObject(response.toString());

              boolean status = resultObj.getBoolean("status");

              if (status) {
                // The rows sit under result.outlet_list, not directly under result.
                JSONArray JArray = resultObj.getJSONObject("result").getJSONArray("outlet_list");
                // An empty array leaves page, loading and the rows as they are; it hides the
                // overlay and, on page 0, shows the empty message.
                if (JArray.length() > 0) {
                  noorder.setVisibility(View.GONE);
                  recycler.setVisibility(View.VISIBLE);
                  if (page == 0) {
                    // Clearing on page 0 keeps a reload from onResume from appending duplicates of
                    // rows already shown.
                    mOutletListSRModel.clear();
                  }

                  for (int i = 0; i < JArray.length(); i++) {
                    JSONObject responseJson = JArray.getJSONObject(i);
                    // Every key below is required; a missing one throws a JSONException and stops
                    // the loop.
                    OutletListSRModel mModel = new OutletListSRModel(getActivity());
                    mModel.setId(responseJson.getString("id"));
                    mModel.setAddress(responseJson.getString("address"));
                    mModel.setCity(responseJson.getString("city"));
                    mModel.setIs_approved(responseJson.getString("is_approved"));
                    mModel.setMobile(responseJson.getString("mobile"));
                    mModel.setOutlet_name(responseJson.getString("outlet_name"));
                    mModel.setStatus(responseJson.getString("status"));
                    mModel.setCreated_by(responseJson.getString("created_by"));
                    mModel.setOwner_name(responseJson.getString("owner_name"));
                    mModel.setLatitude(responseJson.getString("latitude"));
                    mModel.setLongitude(responseJson.getString("longitude"));
                    mModel.setEmail(responseJson.getString("email"));
                    mModel.setPincode(responseJson.getString("pin_code"));
                    mModel.setOutlet_type_id(responseJson.getString("outlet_type_id"));
                    mModel.setOutlet_image(responseJson.getString("outlet_image"));
                    mModel.setState_id(responseJson.getString("state_id"));
                    mModel.setRegion_id(responseJson.getString("region_id"));
                    mModel.setCountry_id(responseJson.getString("country_id"));
                    mOutletListSRModel.add(mModel);
                  }

                  if (page == 0) {
                    // A new adapter is built only for page 0. Later pages call
                    // notifyDataSetChanged, because the adapter holds the same list object that
                    // was just appended to.
                    mOutletListSRAdapter =
                        new OutletListSRAdapter(mOutletListSRModel, getActivity());
                    recycler.setAdapter(mOutletListSRAdapter);
                  } else {
                    mOutletListSRAdapter.notifyDataSetChanged();
                  }
                  // For example, after pages 0 and 1 have both arrived, the next scroll asks for
                  // page 2.
                  ++page;
                  loading = true;
                  progressbarrel.setVisibility(View.INVISIBLE);
                } else {
                  progressbarrel.setVisibility(View.INVISIBLE);
                  if (page == 0) {
                    noorder.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                  }
                }
              } else {
                // An "Unauthorized" result shows a toast and opens the login screen; loading stays
                // false.
                if (resultObj.getString("result").equals("Unauthorized")) {
                  AlertManager.showToast(AppController.getContext(),
                      getResources().getString(R.string.UnauthorizedUser));
                  Intent i = new Intent(getActivity(), UserLoginActivity.class);
                  startActivity(i);
                } else {
                  // Any other false status is treated like an empty reply.
                  progressbarrel.setVisibility(View.INVISIBLE);
                  if (page == 0) {
                    noorder.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
    } catch (Exception e) {
      // Any other exception hides the overlay. The toast is shown only while the fragment still
      // has a view.
      e.printStackTrace();
      progressbarrel.setVisibility(View.INVISIBLE);
      if (getView() != null) {
        AlertManager.showToast(getActivity(),
            getResources().getString(R.string.somethingwentwrong));
      }
    }
  }

  @Override public void onErrorResponse(VolleyError error) {
    // The overlay goes and the same page is asked again on the next scroll.
    progressbarrel.setVisibility(View.INVISIBLE);
    loading = true;
    // getView() is null once the fragment's view is gone, so no toast is shown then.
    if (getView() != null) {
      AlertManager.showToast(getActivity(), getResources().getString(R.string.noaudiofound));
    }
  }
}
