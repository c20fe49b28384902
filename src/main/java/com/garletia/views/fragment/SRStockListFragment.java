/*
 * Lets a user pick a distributor and lists stock for that distributor. Creating the view requests
 * the distributor list. That reply fills two parallel lists, mList of firm names for the dialog
 * and mDistList of models holding the matching ids, then selects the first entry and requests
 * stock. Tapping the distributor row opens a dialog over mList, and a pick sets distributorId and
 * requests stock again, so each stock request follows a distributor reply with at least one entry.
 * Both replies reach onResultReceived and are told apart by the tag passed with each request.
 */
package com.garletia.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardviewCommonString;
import com.garletia.adapter.SRStockListAdapter;
import com.garletia.model.DistributorModel;
import com.garletia.model.StockModel;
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

public class SRStockListFragment extends Fragment implements IApiResponse, View.OnClickListener {
    RecyclerView recycler;
    SRStockListAdapter mSRStockListAdapter;
    TextView noorder, tv_distributor;
    RelativeLayout layout_dist, progressbarrel;
    /**
     * Index-aligned with mDistList: entry i is the name shown at dialog position i, and mDistList
     * entry i holds its id.
     */
    List<String> mList = new ArrayList<>();
    List<DistributorModel> mDistList = new ArrayList<>();
    String Json;
    /**
     * Empty until the first distributor reply; each stock request sends its value at that moment.
     */
    String distributorId = "";
    /**
     * Sent as the page parameter of every stock request, starting at 0.
     */
    int page = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Rows of the stock list. The adapter is built over this same object, and it is cleared and
     * refilled on each non-empty stock reply.
     */
    private List<StockModel> mStockList = new ArrayList<>();
    private boolean loading = true;

    /**
     * init runs before the first request so the views exist when the reply arrives. The key
     * listener returns true for the back key's down event, consuming it while this view holds
     * focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock, container, false);
        init(view);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        // Only the distributor list is requested here; stock is requested from its reply once a
        // distributor is selected.
        getDistributorList();
        hideKeyboard();
        return view;
    }

    /**
     * Taps on layout_dist go to this fragment's onClick, which opens the distributor dialog.
     * noorder is given the no-stock text for this screen.
     */
    public void init(View rootView) {
        progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
        layout_dist = (RelativeLayout) rootView.findViewById(R.id.layout_dist);
        layout_dist.setOnClickListener(this);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        tv_distributor = (TextView) rootView.findViewById(R.id.tv_distributor);
        noorder = (TextView) rootView.findViewById(R.id.noorder);
        noorder.setText(getActivity().getResources().getString(R.string.nostockfornow));

        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
    }

    /**
     * Sends the stored token, company id and user id, and the endpoint constant doubles as the
     * reply's tag.
     */
    private void getDistributorList() {
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_DISTRIBUTOR_LIST, Constants.GET_DISTRIBUTOR_LIST, paramsReq, Request.Method.POST);
    }

    /**
     * The parameter shadows the page field, and both callers pass that field. distributorId is
     * read here, so it must be set before the call.
     */
    private void apiRequest(int page) {
        {
            Map<String, String> paramsReq = new HashMap<>();
            paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
            paramsReq.put("distributor_id", distributorId);
            paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
            // Concatenating with an empty string turns the int into its decimal text, for example
            // 0 becomes the text 0.
            paramsReq.put("page", "" + page);
            ApiRequest apiRequest = new ApiRequest(getActivity(), this);
            apiRequest.postRequestAceept(Constants.BASE_URL + Constants.SR_STOCK, Constants.SR_STOCK, paramsReq, Request.Method.POST);
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // Returns when the fragment is detached, since the branches use getActivity and
        // getResources. A null or empty response is ignored.
        if (!isAdded()) return;
        if (response == null || response.equals("")) {

        } else {
            try {
                {
                    if (tag_json_obj.equals(Constants.GET_DISTRIBUTOR_LIST)) {
                        try {
                            JSONObject resultObj = new JSONObject(response.toString());
                            boolean status = resultObj.getBoolean("status");
                            if (status) {
                                // result is read as a string and parsed again to reach
                                // distributor_list. The org.json getString returns an object value
                                // as its JSON text, so either form parses.
                                JSONObject obj = new JSONObject(resultObj.getString("result"));
                                JSONArray JArray = obj.getJSONArray("distributor_list");
                                // An empty distributor_list changes nothing: the lists, label,
                                // distributorId and views stay as they were, and no stock request
                                // is sent.
                                if (JArray.length() > 0) {
                                    // Both lists are cleared so that dialog positions stay aligned.
                                    mList.clear();
                                    mDistList.clear();
                                    for (int i = 0; i < JArray.length(); i++) {
                                        JSONObject responseJson = JArray.getJSONObject(i);
                                        DistributorModel mModel = new DistributorModel();
                                        mModel.setId(responseJson.getString("id"));
                                        mModel.setName(responseJson.getString("firm_name"));
                                        mList.add(responseJson.getString("firm_name"));
                                        mDistList.add(mModel);
                                        // The first distributor becomes the default selection, and
                                        // its name is shown and its id stored before the stock
                                        // request after the loop reads it. Example: entries A with
                                        // id 7 and B with id 9 leave distributorId at 7.
                                        if (i == 0) {
                                            tv_distributor.setText(responseJson.getString("firm_name"));
                                            distributorId = responseJson.getString("id");
                                        }
                                    }
                                    apiRequest(page);
                                }
                            } else {
                                if (resultObj.getString("result").equals(getActivity().getResources().getString(R.string.Unauthorized))) {
                                    AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                                    Intent i = new Intent(getActivity(), UserLoginActivity.class);
                                    startActivity(i);
                                } else {
                                    // The server's message is toasted and the label reset. Any
                                    // names already in mList stay, so the dialog can still offer
                                    // them.
                                    Toast.makeText(getActivity(), resultObj.getString("result"), Toast.LENGTH_SHORT).show();
                                    noorder.setVisibility(View.VISIBLE);
                                    recycler.setVisibility(View.GONE);
                                    tv_distributor.setText("No Distributor Found");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (tag_json_obj.equals(Constants.SR_STOCK)) {
                        try {
                            JSONObject resultObj = new JSONObject(response.toString());
                            boolean status = resultObj.getBoolean("status");
                            // The list is made visible before "data" is read. An empty array
                            // shows the "no stock" text instead of the previous distributor's rows.
                            if (status) {
                                noorder.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                JSONObject obj = new JSONObject(resultObj.getString("result"));
                                JSONArray JArray = obj.getJSONArray("data");
                                if (JArray.length() > 0) {
                                    // Cleared only when rows arrived, then refilled; a new adapter
                                    // replaces the old one rather than being notified.
                                    mStockList.clear();
                                    for (int i = 0; i < JArray.length(); i++) {
                                        JSONObject responseJson = JArray.getJSONObject(i);
                                        StockModel mModel = new StockModel();
                                        mModel.setId(responseJson.getString("id"));
                                        mModel.setBalance_qty(responseJson.getString("balance_qty"));
                                        mModel.setSku_name(responseJson.getString("sku_name"));
                                        mModel.setToday_issued_qty(responseJson.getString("today_issued_qty"));
                                        mStockList.add(mModel);
                                    }
                                    mSRStockListAdapter = new SRStockListAdapter(mStockList, getActivity());
                                    recycler.setAdapter(mSRStockListAdapter);
                                } else {
                                    noorder.setVisibility(View.VISIBLE);
                                    recycler.setVisibility(View.GONE);
                                }
                            } else {
                                // A false status matching the Unauthorized string opens the login
                                // screen with the views unchanged. Any other failure shows the
                                // no-stock text.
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
                }
            } catch (Exception e) {
                // Catches anything else thrown in either branch, such as a null tag or a failure
                // building an adapter, and shows a generic toast.
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors from either request show the same toast, and the views and the selected
        // distributor are unchanged.
        if (!isAdded()) return;
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }

    /**
     * Builds and shows a title-less dialog listing mList, and the cancel image and cancel text
     * both dismiss it without changing the selection. txt is the label to update on a pick, and
     * the only caller passes tv_distributor.
     */
    public void showDistributoDialog(final TextView txt) {
        final Dialog dialogEdit = new Dialog(getActivity());
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList;
        TextView txtCancel, txtTitle;

        dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        txtTitle = (TextView) dialogEdit.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.select_distributor);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        final ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // The adapter is built over mList itself, so positions in the dialog match indexes in
        // mDistList as long as both lists keep the same order.
        CardviewCommonString mCardViewCommonAdapter = new CardviewCommonString(mList, getActivity());
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        // Selecting a distributor reloads the stock list for it
        dialog_recyclerList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes both lists, which works because the distributor reply
                        // fills them together, and the id is stored before apiRequest reads it.
                        // The label is set to black with its error cleared.
                        distributorId = mDistList.get(position).getId();
                        txt.setTextColor(Color.BLACK);
                        txt.setText(mList.get(position));
                        txt.setError(null);
                        dialogEdit.dismiss();
                        apiRequest(page);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Only the distributor row is handled; clicks from other views fall through the switch
     * unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dist: {
                showDistributoDialog(tv_distributor);
            }
            break;
        }
    }

    /**
     * Acts only when the activity has a focused view, whose window token the input method manager
     * needs to hide the soft keyboard.
     */
    public void hideKeyboard() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
