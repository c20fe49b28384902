/*
 * Fetches the beat-plan outlets for one date page by page and shows them in a RecyclerView, with a
 * message when there are none. onResume resets page to 0 and requests it; each non-empty reply
 * appends its outlets, increments page and sets loading true so the scroll listener can ask for
 * the next page. The first page replaces the list and builds the adapter, later pages only notify
 * it. While parsing server outlets, some local rows in OutletListSRModel are deleted depending on
 * checkAlreadyInserted, and the locally saved outlets are read back from the same model.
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
import com.garletia.adapter.OutletNameAdapter;
import com.garletia.model.OutletListSRModel;
import com.garletia.model.OutletNameModel;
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

/**
 * Lists the beat-plan outlets for the date passed in the arguments, loading further pages as the
 * list is scrolled to its end, with locally saved outlets appended after the first page.
 */
public class OutletsListFragment extends Fragment implements IApiResponse {
    OutletNameAdapter  mOutletNameAdapter;
    private List<OutletNameModel> mOutletNameModellist = new ArrayList<>();
    RecyclerView recycler;
    /**
     * Number of the next page to request; it rises only after a non-empty reply.
     */
    int page = 0;
    /**
     * Gate for the scroll listener; false from a request's start until a non-empty page or a
     * network error arrives.
     */
    private boolean loading = true;
    TextView noorder;
     RelativeLayout progressbarrel;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    String Json,selectedDate;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_outlets, container, false);
        init(view);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // While the root view holds focus, a Back key-down is consumed; other keys and the key-up
        // return false.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        return true;
                    }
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
        noorder.setText("No beat plan found for this day.");
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; scrolling up never loads more.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lllm.getChildCount();
                    totalItemCount = lllm.getItemCount();
                    pastVisiblesItems = lllm.findFirstVisibleItemPosition();

                    // loading is false while a request is in flight, so further scrolling does not
                    // send the same page twice; it becomes true again after a non-empty page
                    // arrives or the request fails.
                    if (loading) {
                        // Fires when the last item is visible: for example, 5 visible rows
                        // starting at position 15 of 20 gives 5 + 15 = 20, which is at least 20,
                        // so page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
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
        // Without arguments no request is sent; the date is reread from them on each call.
        if(getArguments()!=null){
            selectedDate=getArguments().getString("date");
            Map<String, String> paramsReq = new HashMap<>();
            paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
            paramsReq.put("date", selectedDate);
            paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
            // apiRequest passes the page field, which equals getPage at both call sites.
            paramsReq.put("page", getPage + "");
            System.out.println("OutletListFragment: params date=" + selectedDate + " page=" + getPage);
            apiRequest(paramsReq);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 0 makes the reply clear the list and rebuild the adapter rather than
        // append.
        page = 0;
        getInitialValueFromServer(page);
    }

    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);

        // The endpoint constant is also the tag that onResultReceived checks.
        apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.GET_BEAT_PLAN_BYDATE, Constants.GET_BEAT_PLAN_BYDATE, paramsReq, Request.Method.POST);
    }

    /* Result Response */

    @Override
    public void onResultReceived(String response, String tag_json_obj) {

        try {
            if (response != null && !response.equals("")) {
                if (tag_json_obj.equals(Constants.GET_BEAT_PLAN_BYDATE)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JArray = getresultObj.getJSONArray("outlet_list");
                            // An empty outlet_list ends paging: page is not incremented and
                            // loading stays false, so further scrolling sends nothing until the
                            // next resume.
                            if (JArray.length() > 0) {
                                noorder.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                // Only the first page clears, so later pages append to the rows
                                // already shown.
                                if (page == 0) {
                                    mOutletNameModellist.clear();
                                }
                                JSONObject responseJson = null;
                                OutletListSRModel mOutletListSRModel = new OutletListSRModel(getActivity());
                                mOutletListSRModel.open();
                                for (int i = 0; i < JArray.length(); i++) {
                                    responseJson = JArray.getJSONObject(i);
                                    // For each server outlet, the local row with that outlet id is
                                    // deleted when checkAlreadyInserted returns false for it and
                                    // the stored user id.
                                    if (!mOutletListSRModel.checkAlreadyInserted(responseJson.getString("outlet_id"),Preferences.get(getActivity(), Preferences.KEY_USER_ID))) {
                                        mOutletListSRModel.delete(responseJson.getString("outlet_id"));
                                    }
                                    OutletNameModel mModel = new OutletNameModel();
                                    mModel.setId(responseJson.getString("outlet_id"));
                                    mModel.setOutletname(responseJson.getString("outlet_name"));
                                    mModel.setDistributorId(responseJson.getString("distributor_id"));
                                    mModel.setLatitude(responseJson.getString("latitude"));
                                    mModel.setLongitude(responseJson.getString("longitude"));
                                    mModel.setSetSelectedTabDate(selectedDate);
                                    mOutletNameModellist.add(mModel);
                                }
                                // The outlets the user saved locally for this date are appended
                                // once, after the first page of server outlets.
                                if (page == 0)
                                    setUpLocalOutletList();
                                // Later pages change the same list the adapter was built with, so
                                // notifyDataSetChanged is enough to show them.
                                if (page == 0) {
                                    mOutletNameAdapter = new OutletNameAdapter(mOutletNameModellist, getActivity(), selectedDate);
                                    recycler.setAdapter(mOutletNameAdapter);
                                } else {
                                    mOutletNameAdapter.notifyDataSetChanged();
                                }
                                // Incremented only here, so a failed or empty reply leaves the
                                // next request on the same page number.
                                page++;
                                loading = true;
                                progressbarrel.setVisibility(View.INVISIBLE);
                            } else {
                                // The no-beat-plan message replaces the list only for an empty
                                // first page; an empty later page keeps the rows already shown.
                                progressbarrel.setVisibility(View.INVISIBLE);
                                if (page == 0) {
                                    noorder.setVisibility(View.VISIBLE);
                                    recycler.setVisibility(View.GONE);
                                }
                            }
                        } else if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(),
                                    getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(getActivity(), UserLoginActivity.class);
                            startActivity(i);
                        } else {
                            // Any other failed status is treated like an empty page.
                            progressbarrel.setVisibility(View.INVISIBLE);
                            if (page == 0) {
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception other than JSONException hides the progress view and shows a toast if
            // the view still exists.
            progressbarrel.setVisibility(View.INVISIBLE);
            if (getView() != null)
                AlertManager.showToast(getActivity(), getResources().getString(R.string.somethingwentwrong));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same page is asked again on the next scroll.
        progressbarrel.setVisibility(View.INVISIBLE);
        loading = true;
        if (getView() != null)
            AlertManager.showToast(getActivity(), getResources().getString(R.string.noaudiofound));
    }

    /**
     * Reads the user's outlets saved for the selected date as a JSON array and adds them to the
     * shown list with that date. A parse error stops the loop, and rows read before it stay in the
     * list.
     */
    public void setUpLocalOutletList() {
        OutletListSRModel mOutletModelGet = new OutletListSRModel(getActivity());
        // Rows are read for the stored user id and selectedDate, which getInitialValueFromServer
        // set from the arguments. Because this runs only with page 0, server outlets from later
        // pages come after these local rows.
        String jsonData = mOutletModelGet.getJson(Preferences.get(getActivity(), Preferences.KEY_USER_ID), selectedDate).toString();
        System.out.println("jsonDataServer::::::" + jsonData);
        JSONArray JArray = null;
        try {
            JArray = new JSONArray(jsonData.toString());
            if (JArray.length() > 0) {
                JSONObject responseJson = null;
                for (int i = 0; i < JArray.length(); i++) {
                    responseJson = JArray.getJSONObject(i);
                    OutletNameModel mModel = new OutletNameModel();
                    mModel.setId(responseJson.getString("outlet_id"));
                    mModel.setOutletname(responseJson.getString("outlet_name"));
                    mModel.setDistributorId(responseJson.getString("distributor_id"));
                    mModel.setLatitude(responseJson.getString("latitude"));
                    mModel.setLongitude(responseJson.getString("longitude"));
                    mModel.setSetSelectedTabDate(selectedDate);
                    mOutletNameModellist.add(mModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
