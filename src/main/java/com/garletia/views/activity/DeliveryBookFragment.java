/*
 * Shows today's deliveries from the server in a vertical list. Each onResume builds a request from
 * the saved token, the user id and today's date and posts it through ApiRequest to DB_BEAT_PLAN,
 * with this fragment as the callback. onResultReceived picks a handler by tag, then either refills
 * the model list and sets a fresh adapter or shows the empty message. Each parsed row overwrites
 * the static distributorId, which the return-stock dialog sends to DB_RETURN_ORDER; that reply
 * comes back through the same callback. init must run before any reply, because both handlers use
 * recycler and noorder.
 */
package com.garletia.views.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.DBdispatchAdapter;
import com.garletia.model.DBdispatchModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryBookFragment extends Fragment implements IApiResponse {

    RecyclerView recycler;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Starts at 0 and goes out as the page argument of each beat-plan request.
     */
    int page = 0;

    TextView noorder;
    String Json, selectedDate;
    DBdispatchAdapter mODBdispatchAdapter;
    private boolean loading = true;

    /**
     * The list is reused across replies. A non-empty reply clears it before refilling it, so
     * repeated onResume calls do not add the same rows twice.
     */
    private List<DBdispatchModel> mDBdispatchModellist = new ArrayList<>();

    /**
     * Because it is static, it is shared by every instance and outlives the fragment. It holds the
     * distributor_id of the last row in the latest non-empty reply; for example, rows with ids 5
     * and then 7 leave "7". It stays "" until such a reply arrives.
     */
    public static String distributorId = "";

    /**
     * The endpoint name doubles as the tag, so the reply reaches the DB_RETURN_ORDER branch of
     * onResultReceived.
     */
    private void apiRequestReturnStock(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequest(Constants.BASE_URL + Constants.DB_RETURN_ORDER, Constants.DB_RETURN_ORDER, paramsReq, Request.Method.POST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_book, container, false);
        ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.deliveryBook));

        init(view);
        // The root view has to be focusable and hold focus, or the key listener below never
        // receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Swallow the back key press on this screen
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed, which keeps the activity from
                // navigating back; the up event and all other keys pass through.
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

        noorder = (TextView) rootView.findViewById(R.id.noorder);
        // Sets the empty-state text; the handlers show this view in place of the list when there
        // is nothing to display.
        noorder.setText(R.string.nodelivery);

        // The RecyclerView needs a layout manager before it can show any rows.
        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);

    }


    public void getInitialValueFromServer() {


        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        // The date is formatted in the device's default time zone, with a four-digit year and
        // two-digit month and day, in Latin digits whatever the device's language.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        paramsReq.put("date", formattedDate);
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        apiRequest(paramsReq);
    }

    /**
     * The request runs on every resume, so the list refreshes each time the user comes back to
     * this screen, not only on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        getInitialValueFromServer();
    }

    private void apiRequest(Map<String, String> paramsReq) {

        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // The tag passed here is DB_BEAT_PLAN, the value onResultReceived compares against to
        // choose the beat-plan handler.
        apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.DB_BEAT_PLAN, Constants.DB_BEAT_PLAN, paramsReq, Request.Method.POST);
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A reply that arrives after the user has left this screen is dropped.
        if (!isAdded()) return;
        // A null or empty reply is dropped with no message to the user.
        if (response != null && !response.equals("")) {
            try {

                // The two tag checks are independent ifs, and a given tag matches at most one of
                // them.
                if (tag_json_obj.equals(Constants.DB_BEAT_PLAN)) {
                    try {

                        JSONObject resultObj = new JSONObject(response.toString());

                        // getBoolean throws JSONException if "status" is missing or not a boolean.
                        // The catch below only prints the trace, so the screen keeps its previous
                        // state.
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            // The list is made visible before its length is checked; an empty
                            // array reverses this in the else branch.
                            noorder.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);
                            JSONArray JArray = resultObj.getJSONArray("result");
                            // An empty array shows the empty message in place of the list.
                            if (JArray.length() > 0) {
                                mDBdispatchModellist.clear();
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    DBdispatchModel mModel = new DBdispatchModel();
                                    // getString throws JSONException if any of these keys is
                                    // missing. That stops the loop early, before the new adapter
                                    // is set.
                                    mModel.setId(responseJson.getString("id"));
                                    mModel.setCity(responseJson.getString("city"));
                                    mModel.setAddress(responseJson.getString("address"));
                                    mModel.setBeat_plan_id(responseJson.getString("beat_plan_id"));
                                    mModel.setMobile(responseJson.getString("mobile"));
                                    mModel.setOutlet_name(responseJson.getString("outlet_name"));
                                    mModel.setOwner_name(responseJson.getString("owner_name"));
                                    mModel.setDistributor_id(responseJson.getString("distributor_id"));
                                    distributorId = responseJson.getString("distributor_id");

                                    mDBdispatchModellist.add(mModel);
                                }

                                // A new adapter is created on each successful reply instead of
                                // notifying the existing one.
                                mODBdispatchAdapter = new DBdispatchAdapter(mDBdispatchModellist, getActivity());
                                recycler.setAdapter(mODBdispatchAdapter);
                            } else {
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed status whose result matches the localized Unauthorized text
                            // sends the user to the login screen. Any other failure just shows the
                            // empty message.
                            if (resultObj.getString("result").equals(getActivity().getResources().getString(R.string.Unauthorized))) {
                                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));

                                Intent i = new Intent(getActivity(), UserLoginActivity.class);
                                startActivity(i);
                            } else {
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (tag_json_obj.equals(Constants.DB_RETURN_ORDER)) {
                    try {

                        JSONObject resultObj = new JSONObject(response.toString());

                        boolean status = resultObj.getBoolean("status");

                        if (status == true) {
                            // On success, the toast shows the server's own "result" text.
                            AlertManager.showToast(AppController.getContext(), resultObj.getString("result"));

                        } else {
                            // Any false status gives the same not-found toast, whatever the
                            // server's reason.
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noitemfound));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Catches what the inner handlers let through, such as a runtime exception in the
                // beat-plan branch, and reports it with the not-found toast.
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noitemfound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getResources on a fragment that is no longer attached throws IllegalStateException, so
        // this check has to come first.
        if (!isAdded()) return;
        // Every network or HTTP error ends in this toast while the screen is shown, whichever
        // request failed.
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }


    /**
     * Returns a built dialog that is not yet visible; the caller must call show().
     */
    private AlertDialog ReturnSKUOption() {
        return new AlertDialog.Builder(getActivity())
                        // set title and message
                        .setTitle("Return Stock")
                        .setMessage("Do you want to return stock item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                                Map<String, String> paramsReq = new HashMap<String, String>();
                                paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                                paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
                                // Sends whatever distributor the last beat-plan reply left, or ""
                                // if no non-empty reply has arrived.
                                paramsReq.put("distributor_id", distributorId);
                                apiRequestReturnStock(paramsReq);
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
