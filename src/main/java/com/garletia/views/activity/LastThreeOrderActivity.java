/*
 * Shows an outlet's recent orders in an expandable list, with each order's products as children.
 * onCreate binds the views, reads the outlet id, outlet name and distributor id from the launching
 * intent, and then posts a request with the stored token and user id. The reply comes back through
 * onResultReceived, which handles only the LAST_THREE_ORDER tag. It parses each order and its
 * products into parent and child models in the shared mList and builds a new adapter over that
 * list, passing the three intent values on to it. Failure replies switch between the list and the
 * "no order" text view; network errors are ignored.
 */
package com.garletia.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardViewLastThreeOrder;
import com.garletia.model.LastThreeChildModel;
import com.garletia.model.LastThreeOrderParentModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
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

public class LastThreeOrderActivity extends AppCompatActivity implements View.OnClickListener, IApiResponse {

    ImageView backbtn;

    String oultLetId = "";
    String oultLetName = "";
    String distributorId = "";

    TextView txtOutletname, noorder;
     ExpandableListView recycler;
    /**
     * The same list instance is cleared before each rebuild and handed to every adapter created
     * here, so each adapter reads whatever this list holds.
     */
    private List<LastThreeOrderParentModel> mList = new ArrayList<>();
    CardViewLastThreeOrder mCardViewLastThreeOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_three);

        inIt();



        // getStringExtra returns null for an absent extra, so the "" defaults survive only when
        // there is no intent at all.
        if (getIntent() != null) {
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("oultLetName");
            distributorId = getIntent().getStringExtra("distributorId");
            txtOutletname.setText(oultLetName);
        }

        // Runs after the intent values are read because the request body uses oultLetId.
        getLastThreeOrder();
    }

    /**
     * Must run before the intent block in onCreate, which writes into txtOutletname.
     */
    public void inIt() {

        recycler =findViewById(R.id.recyclerview);
        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);

        noorder =findViewById(R.id.noorder);
        txtOutletname = findViewById(R.id.txtOutletname);
    }

    /**
     * POST body: api_token and user_id come from Preferences, and outlet_id comes from the
     * launching intent.
     */
    public void getLastThreeOrder() {

        Map<String, String> paramsReq0 = new HashMap<String, String>();
        paramsReq0.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq0.put("outlet_id", oultLetId);
        paramsReq0.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        apiRequestLastThreeOrder(paramsReq0);

    }


    private void apiRequestLastThreeOrder(Map<String, String> paramsReq) {

        final ApiRequest apiRequest = new ApiRequest(this, this);
        // LAST_THREE_ORDER is both the URL suffix and the tag; onResultReceived drops any reply
        // whose tag differs.
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.LAST_THREE_ORDER, Constants.LAST_THREE_ORDER, paramsReq, Request.Method.POST);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        try {
            // A null or empty response is ignored, leaving the screen as it was.
            if (response != null && !response.equals("")) {
                if (tag_json_obj.equals(Constants.LAST_THREE_ORDER)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");

                        if (status) {
                            mList.clear();
                            recycler.setVisibility(View.VISIBLE);
                            noorder.setVisibility(View.GONE);
                            JSONArray JArray = resultObj.getJSONArray("result");
                            // An empty result array goes to the else branch, which shows an empty
                            // adapter; the list stays visible and the "no order" text stays
                            // hidden.
                            if (JArray.length() > 0) {
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    LastThreeOrderParentModel mParentModel = new LastThreeOrderParentModel();

                                    mParentModel.setDate(responseJson.getString("date"));
                                    mParentModel.setOrder_id(responseJson.getString("order_id"));

                                    // Each order must carry a products array. Without one,
                                    // getJSONArray throws, the catch below shows a toast, and
                                    // orders already added stay in mList while no new adapter is
                                    // set.
                                    JSONArray JProductArray = responseJson.getJSONArray("products");
                                    // For an order with an empty products array, setmList is never
                                    // called, so its children are whatever the model starts with.
                                    if(JProductArray.length() >0){
                                        ArrayList<LastThreeChildModel> mChildList = new ArrayList<LastThreeChildModel>();
                                        for(int k=0;k<JProductArray.length();k++){

                                            JSONObject responseProductJson = JProductArray.getJSONObject(k);

                                            LastThreeChildModel mModel = new LastThreeChildModel();
                                            mModel.setId(responseProductJson.getString("id"));
                                            mModel.setSku_name(responseProductJson.getString("sku_name"));
                                            mModel.setParent_category_name(responseProductJson.getString("parent_category_name"));
                                            mModel.setParent_category_id(responseProductJson.getString("parent_category_id"));
                                            mModel.setCategory_name(responseProductJson.getString("category_name"));
                                            // Quantities stay as the strings received; no number
                                            // is parsed here.
                                            mModel.setOrder_qty(responseProductJson.getString("order_qty"));
                                            mModel.setCategory_id(responseProductJson.getString("category_id"));
                                            mModel.setDispatch_qty(responseProductJson.getString("dispatch_qty"));
                                            mModel.setBalance_qty(responseProductJson.getString("balance_qty"));
                                            mChildList.add(mModel);
                                        }
                                        mParentModel.setmList(mChildList);
                                    }

                                    mList.add(mParentModel);

                                }

                                // A new adapter is built for every reply instead of notifying the
                                // old one.
                                mCardViewLastThreeOrder = new CardViewLastThreeOrder(mList, this, oultLetId, oultLetName, distributorId);
                                recycler.setAdapter(mCardViewLastThreeOrder);

                            }
                            else {
                                if(mList!=null){
                                    mList.clear();
                                    mCardViewLastThreeOrder = new CardViewLastThreeOrder(mList, this, oultLetId, oultLetName, distributorId);
                                    recycler.setAdapter(mCardViewLastThreeOrder);
                                }

                            }
                        } else if(resultObj.getString("result").equals("Unauthorized")){
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(this, UserLoginActivity.class);
                            startActivity(i);
                        } else {
                            if(mList!=null){
                                mList.clear();
                                mCardViewLastThreeOrder = new CardViewLastThreeOrder(mList,this,oultLetId,oultLetName,distributorId);
                                recycler.setAdapter(mCardViewLastThreeOrder);
                            }
                            recycler.setVisibility(View.GONE);
                            noorder.setVisibility(View.VISIBLE);
                            noorder.setText(R.string.no_order_found);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.somethingwentwrong));
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            recycler.setVisibility(View.GONE);
            noorder.setVisibility(View.VISIBLE);
            noorder.setText(R.string.no_order_found);
            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));

        }
    }
    /**
     * Network errors leave the screen unchanged, with no message to the user.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
