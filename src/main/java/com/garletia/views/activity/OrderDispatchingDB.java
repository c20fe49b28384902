/*
 * Shows the pending orders of one outlet in an expandable list with one group per date, and posts
 * the ones the user picks for dispatch. onCreate reads the outlet, distributor and beat plan from
 * the intent, then starts two requests: pending orders and categories. Every reply comes back to
 * onResultReceived, which tells them apart by the tag passed to postRequestAceept and fills the
 * shared lists. Expanding a date group copies its products into mlistOrderDataAccordingToDate, and
 * collapsing it removes them. btnDispatch turns that selection into JSON and posts it. catId and
 * subCatId are set from the category and subcategory pickers in the right-hand filter drawer and
 * narrow the next pending-order request.
 */
package com.garletia.views.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardViewCommonAdapter;
import com.garletia.adapter.DBDispatchOrderAdapter;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.DispatchOrderModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SubcategoryModel;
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

/**
 * Both the click listener and the IApiResponse callback for every request this activity starts, so
 * one onClick and one onResultReceived serve all views and all four endpoints.
 */
public class OrderDispatchingDB extends AppCompatActivity implements View.OnClickListener, IApiResponse{
    ImageView backbtn,syncBtn,filterbtn;
    TextView txtOutletname,lblDate,tv_cat,tv_sub;
    TextView txtNoOrder;
    Button btnDispatch,btn_filter;
    RelativeLayout layout_subcategory,layout_cat;
    ExpandableListView recyclerList;
    DBDispatchOrderAdapter mAdapter;
    /**
     * One model per date group, each holding that date's products in its order list; the group
     * positions of the expandable list index straight into this list.
     */
    List<DispatchOrderModel> mListdispatchModel = new ArrayList<>();
    /**
     * getStringExtra returns null for a missing extra, and that null replaces the empty default
     * here.
     */
    String oultLetId = "",oultLetName = "",distributorId = "",beatPlanId = "";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Mirrors the lock state last set through setDrawerEnable.
     */
    Boolean isDrawerEnable = false;
    /**
     * Filter ids for the pending-order request. An empty string means no filter, and
     * getInitialSataFromServer then leaves the matching parameter out.
     */
    String catId= "",subCatId= "";
    /**
     * Flat list of every product in the last pending-order reply across all dates; it is cleared
     * at the start of each successful reply.
     */
    private List<DispatchOrderModel> mlist =new ArrayList<>();
    /**
     * The current selection: independent copies of the products of every expanded group.
     * updateBalanceQty edits it, and btnDispatch sends it.
     */
    private List<DispatchOrderModel> mlistOrderDataAccordingToDate = new ArrayList<>();
    /**
     * Categories, subcategories and SKUs for the picker dialogs, filled by the category and
     * subcategory replies and handed to CardViewCommonAdapter.
     */
    private List<AddCategoryModel> mCatList = new ArrayList<>();
    private ArrayList<SKUModelList> mFilterSKUList= new ArrayList<>();
    private ArrayList<SubcategoryModel> mFilterSubCatList= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dispatch_by_db);
        // Must run before the extras are read, because the outlet name is written into
        // txtOutletname, which inIt looks up.
        inIt();
        if(getIntent()!=null){
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("outletName");
            distributorId = getIntent().getStringExtra("distributorId");
            beatPlanId = getIntent().getStringExtra("beatPlanId");
            txtOutletname.setText(oultLetName);
        }
        // catId and subCatId are still empty here, so the first load is unfiltered.
        getInitialSataFromServer();
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(this,Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this,Preferences.KEY_COMPANY_ID));
        paramsReq.put("distributor_id", getIntent().getStringExtra("distributorId"));
        paramsReq.put("user_id", Preferences.get(this,Preferences.KEY_USER_ID));
        // Loading categories up front gives the category picker a list before the user opens it.
        apiRequestCategory(paramsReq);

        /* Filter drawer */
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // setDrawerEnable calls setDrawerLockMode, so it has to come after mDrawerLayout is found.
        // The drawer starts locked closed and cannot be swiped open.
        setDrawerEnable(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout =  (DrawerLayout)findViewById(R.id.drawer_layout);
        btn_filter =  (Button)findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        // This replaces the listener inIt gave filterbtn, so taps on it never reach onClick.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock follows the drawer. It is unlocked just before opening and locked
                // closed again after closing, so the drawer can be swiped only while it is shown.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    setDrawerEnable(false);
                } else {
                    setDrawerEnable(true);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
    }
    /**
     * Builds the pending-order request from the outlet, the user and the filter ids. catId goes
     * out as parent_category_id and subCatId as category_id. For example, catId "12" with subCatId
     * "" sends parent_category_id=12 and no category_id.
     */
    public void getInitialSataFromServer() {
        System.out.println("Category::"+catId+" SubCate::"+subCatId);
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(this,Preferences.KEY_TOKEN));
        paramsReq.put("outlet_id", oultLetId);
        paramsReq.put("user_id", Preferences.get(this,Preferences.KEY_USER_ID));
        if(!catId.equals(""))
            paramsReq.put("parent_category_id", catId);
        if(!subCatId.equals(""))
            paramsReq.put("category_id", subCatId);
        apiRequest(paramsReq);
    }
    /**
     * The reply arrives in onResultReceived under the GET_CATEGORY tag and refills mCatList.
     */
    private void apiRequestCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq, Request.Method.POST);
    }
    /**
     * Sent only after a category is picked; its reply refills mFilterSubCatList and
     * mFilterSKUList.
     */
    private void apiSubCategory(Map<String, String> paramsReq){
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);
    }
    /**
     * Puts both filter labels back to their placeholders and grey hint colour, and empties catId
     * and subCatId. Callers run it after getInitialSataFromServer, whose request has already
     * captured the ids.
     */
    public void clearPopupData(){
        tv_cat.setText(getResources().getString(R.string.category));
        tv_sub.setText(getResources().getString(R.string.subcategory));
        tv_sub.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_cat.setTextColor(getResources().getColor(R.color.greyHintColor));
        catId = "";
        subCatId = "";
    }
    /**
     * Unlocked lets the user swipe the drawer; LOCK_MODE_LOCKED_CLOSED keeps it shut against
     * swipes.
     */
    public void setDrawerEnable(Boolean enabled) {
        isDrawerEnable = enabled;
        if(isDrawerEnable) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    /**
     * Pending-order request; its reply rebuilds mListdispatchModel and the list adapter.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.DB_PENDING_ORDER, Constants.DB_PENDING_ORDER, paramsReq, Request.Method.POST);
    }
    /**
     * Dispatch request; on a true status its reply closes the activity.
     */
    private void apiRequestForDispatchOrder(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.DB_DISPATCHING_ORDER, Constants.DB_DISPATCHING_ORDER, paramsReq, Request.Method.POST);}
    /**
     * Looks up the views and wires their clicks. It must run after setContentView, because every
     * findViewById here searches that layout.
     */
    public void inIt(){
        txtNoOrder = (TextView) findViewById(R.id.txtNoOrder);
        btnDispatch = (Button) findViewById(R.id.btnDispatch);
        btnDispatch.setOnClickListener(this);
        syncBtn =(ImageView)findViewById(R.id.syncBtn);
        syncBtn.setOnClickListener(this);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        filterbtn = (ImageView) findViewById(R.id.filterbtn);
        filterbtn.setOnClickListener(this);
        txtOutletname = (TextView) findViewById(R.id.txt_highlight);
        recyclerList = (ExpandableListView) findViewById(R.id.recyclerList);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        layout_subcategory = (RelativeLayout)findViewById(R.id.layout_subcategory);
        layout_subcategory.setOnClickListener(this);
        layout_cat = (RelativeLayout)findViewById(R.id.layout_cat);
        layout_cat.setOnClickListener(this);
        tv_cat = (TextView)findViewById(R.id.tv_cat);
        tv_sub = (TextView)findViewById(R.id.tv_sub);
        lblDate = (TextView) findViewById(R.id.lblDate);
        // Collapsing a date group deselects its orders, expanding it selects them for dispatch
        recyclerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // The group still reports its state from before this click, so being expanded here
                // means the click is collapsing it.
                if(parent.isGroupExpanded(groupPosition)) {
                    if(mlistOrderDataAccordingToDate!=null && mlistOrderDataAccordingToDate.size()>0 && mListdispatchModel!=null && mlistOrderDataAccordingToDate.size()>0){
                        for(int j =0;j<mlistOrderDataAccordingToDate.size();j++){
                            if(mListdispatchModel!=null && mListdispatchModel.get(groupPosition).getOrderList().size()>0) {
                                for(int k =0;k<mListdispatchModel.get(groupPosition).getOrderList().size();k++) {
                                    // Matches on order_id alone, so collapsing a date removes
                                    // every selected entry whose order appears in that group. For
                                    // example, with group order ids A, A, B and selection A, A, B,
                                    // C, only C is kept.
                                    if (mListdispatchModel.get(groupPosition).getOrderList().get(k).getOrder_id().equals(mlistOrderDataAccordingToDate.get(j).getOrder_id())) {
                                        mlistOrderDataAccordingToDate.remove(j);
                                        // Stepping j back re-checks the entry that moved into slot
                                        // j after the removal, and the break stops comparing
                                        // against an entry that is already gone.
                                        j--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Expanding adds new DispatchOrderModel copies, so updateBalanceQty edits the
                    // selection and never the adapter's models. Collapsing and expanding again
                    // therefore starts from the group's original balance_qty.
                    if(mlistOrderDataAccordingToDate!=null && mListdispatchModel!=null && mListdispatchModel.get(groupPosition).getOrderList().size()>0){
                        for(int j =0;j<mListdispatchModel.get(groupPosition).getOrderList().size();j++){
                            DispatchOrderModel mModel = new DispatchOrderModel();
                            mModel.setId(mListdispatchModel.get(groupPosition).getOrderList().get(j).getId());
                            mModel.setBalance_qty(mListdispatchModel.get(groupPosition).getOrderList().get(j).getBalance_qty());
                            mModel.setCategory_id(mListdispatchModel.get(groupPosition).getOrderList().get(j).getCategory_id());
                            mModel.setCategory_name(mListdispatchModel.get(groupPosition).getOrderList().get(j).getCategory_name());
                            mModel.setDispatch_qty(mListdispatchModel.get(groupPosition).getOrderList().get(j).getDispatch_qty());
                            mModel.setOrder_id(mListdispatchModel.get(groupPosition).getOrderList().get(j).getOrder_id());
                            mModel.setOrder_qty(mListdispatchModel.get(groupPosition).getOrderList().get(j).getOrder_qty());
                            mModel.setParent_category_id(mListdispatchModel.get(groupPosition).getOrderList().get(j).getParent_category_id());
                            mModel.setParent_category_name(mListdispatchModel.get(groupPosition).getOrderList().get(j).getParent_category_name());
                            mModel.setSku_name(mListdispatchModel.get(groupPosition).getOrderList().get(j).getSku_name());
                            mlistOrderDataAccordingToDate.add(mModel);
                        }
                    }
                }
                // Returning false lets the ExpandableListView do its own expand or collapse after
                // this bookkeeping.
                return false;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backbtn:
                onBackPressed();
                break;
            // Sync reloads with the current catId and subCatId. It then puts both labels back to
            // their placeholders and empties the ids, as the filter button does.
            case R.id.syncBtn:
                getInitialSataFromServer();
                setDrawerEnable(false);
                clearPopupData();
                tv_cat.setHint(getResources().getString(R.string.category));
                tv_sub.setHint(getResources().getString(R.string.subcategory));
                break;
            case R.id.layout_cat:
                showCategoryDialog(tv_cat,tv_sub);
                break;
            case R.id.layout_subcategory:
                // A category label still equal to the placeholder means no category has been
                // picked. The subcategory list is only loaded when a category is picked, so the
                // picker is refused until then.
                if(tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))){
                    tv_cat.setError("Required");
                }else {
                    tv_cat.setError(null);
                    showSubCategoryDialog(tv_sub);
                }
                break;
            case R.id.btn_filter:
                if(tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))){
                    tv_cat.setError("Required");
                }else {
                    // The request is built from the current ids before clearPopupData empties
                    // them. The list stays filtered, but the labels reset and the next sync loads
                    // unfiltered.
                    getInitialSataFromServer();
                    setDrawerEnable(false);
                    clearPopupData();
                }
                break;
            case R.id.btnDispatch:
                System.out.println("convertListtoJsonArray:::"+convertListtoJsonArray(mlistOrderDataAccordingToDate));
                // An empty selection serializes to "[]", which is how emptiness is tested. If no
                // group is expanded, the user gets a toast and nothing is sent.
                if (convertListtoJsonArray(mlistOrderDataAccordingToDate).equals("[]")) {
                    AlertManager.showToast(this, getResources().getString(R.string.pleaseselectordertodispatch));
                } else {
                    Map<String, String> paramsReq = new HashMap<>();
                    paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
                    paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
                    paramsReq.put("outlet_id", oultLetId);
                    paramsReq.put("beat_plan_id",beatPlanId);
                    // The selection goes as one form field holding the JSON array text from
                    // convertListtoJsonArray.
                    paramsReq.put("product", convertListtoJsonArray(mlistOrderDataAccordingToDate));
                    System.out.println("Parames:" + paramsReq);
                    apiRequestForDispatchOrder(paramsReq);
                }
                break;
        }
    }
    /**
     * Turns each selected copy into an object with sku_id from getId, qty from balance_qty (not
     * dispatch_qty) and order_id. One copy with id "7", balance "3" and order "55" gives an array
     * of one object holding those three strings. If a JSONException occurs, the objects already
     * added are still returned.
     */
    public String convertListtoJsonArray(List<DispatchOrderModel> mlist) {
        JSONArray jArry = new JSONArray();
        try {
            for (int i = 0; i < mlist.size(); i++) {
                JSONObject jObjd = new JSONObject();
                jObjd.put("sku_id",mlist.get(i).getId());
                jObjd.put("qty", mlist.get(i).getBalance_qty());
                jObjd.put("order_id", mlist.get(i).getOrder_id());
                jArry.put(jObjd);
            }
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jArry.toString();
    }
    /**
     * Changes balance_qty on every selected copy whose SKU id and order id both match, since one
     * SKU can sit in several orders. Products of collapsed groups are not in the selection, so
     * nothing changes for them.
     */
    public void updateBalanceQty(String id, String qty, String order_id) {
        if(mlistOrderDataAccordingToDate!=null && mlistOrderDataAccordingToDate.size()>0){
            for(int i =0;i<mlistOrderDataAccordingToDate.size();i++){
                if(mlistOrderDataAccordingToDate.get(i).getId().equals(id) && mlistOrderDataAccordingToDate.get(i).getOrder_id().equals(order_id)){
                      mlistOrderDataAccordingToDate.get(i).setBalance_qty(qty);
                }
            }
        }
    }
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        if (!response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.DB_PENDING_ORDER)) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        boolean status = resultObj.getBoolean("status");
                        // A true status shows the list and the dispatch button before the result
                        // array is read; an empty array then hides them again.
                        if (status == true) {
                            mlist.clear();
                            txtNoOrder.setVisibility(View.GONE);
                            recyclerList.setVisibility(View.VISIBLE);
                            btnDispatch.setVisibility(View.VISIBLE);
                            JSONArray JArray = resultObj.getJSONArray("result");
                            if (JArray.length() > 0) {
                                if (mListdispatchModel != null) {
                                    // The group list is cleared and refilled in place, so the
                                    // adapter built below holds this same list object.
                                    mListdispatchModel.clear();
                                }
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    DispatchOrderModel parentModel = new DispatchOrderModel();
                                    parentModel.setDate(responseJson.optString("date"));
                                    // getJSONArray throws if a date has no products key, which
                                    // ends the parse in the catch below.
                                    JSONArray JProductArray = responseJson.getJSONArray("products");
                                    // A date whose products array is empty is still added as a
                                    // group, but no order list is set on it.
                                    if (JProductArray.length() > 0) {
                                        ArrayList<DispatchOrderModel> mChildList = new ArrayList<>();
                                        for (int j = 0; j < JProductArray.length(); j++) {
                                            JSONObject responseProductJson = JProductArray.getJSONObject(j);
                                            DispatchOrderModel mModel = new DispatchOrderModel();
                                            mModel.setId(responseProductJson.getString("id"));
                                            mModel.setBalance_qty(responseProductJson.getString("balance_qty"));
                                            mModel.setCategory_id(responseProductJson.getString("category_id"));
                                            mModel.setCategory_name(responseProductJson.getString("category_name"));
                                            mModel.setDispatch_qty(responseProductJson.getString("dispatch_qty"));
                                            mModel.setOrder_id(responseProductJson.getString("order_id"));
                                            mModel.setOrder_qty(responseProductJson.getString("order_qty"));
                                            mModel.setParent_category_id(responseProductJson.getString("parent_category_id"));
                                            mModel.setParent_category_name(responseProductJson.getString("parent_category_name"));
                                            mModel.setSku_name(responseProductJson.getString("sku_name"));
                                            mChildList.add(mModel);
                                            // Each product goes into both its date's child list
                                            // and the flat mlist.
                                            mlist.add(mModel);
                                        }
                                        parentModel.setOrderList(mChildList);
                                    }
                                    mListdispatchModel.add(parentModel);
                                }
                                mlistOrderDataAccordingToDate.clear(); // collapsed: nothing selected
                                // A new adapter is built on every successful reply, so the list
                                // shows the fresh groups with none expanded.
                                mAdapter = new DBDispatchOrderAdapter(mListdispatchModel,OrderDispatchingDB.this);
                                recyclerList.setAdapter(mAdapter);
                            } else {
                                // Nothing pending (for this filter): shown as on a false status.
                                btnDispatch.setVisibility(View.GONE);
                                txtNoOrder.setVisibility(View.VISIBLE);
                                recyclerList.setVisibility(View.GONE);
                            }
                        } else {
                            // On a false status the list and button are hidden. mListdispatchModel
                            // is not cleared here, so the adapter bound below still holds the
                            // previous groups behind the hidden list.
                            btnDispatch.setVisibility(View.GONE);
                            txtNoOrder.setVisibility(View.VISIBLE);
                            recyclerList.setVisibility(View.GONE);
                            if (mlist != null) {
                                mlist.clear();
                                mAdapter = new DBDispatchOrderAdapter(mListdispatchModel,OrderDispatchingDB.this);
                                recyclerList.setAdapter(mAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JArray = getresultObj.getJSONArray("category_list");
                            // An empty category list leaves the previously loaded categories in
                            // place. The same holds for SKUs below.
                            if (JArray.length() > 0) {
                                mCatList.clear();
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    AddCategoryModel mModel = new AddCategoryModel();
                                    mModel.setCat_name(responseJson.getString("category_name"));
                                    mModel.setCategory_id(responseJson.getString("category_id"));
                                    mCatList.add(mModel);
                                }
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike categories and SKUs, the subcategory list is emptied before it is
                // refilled, so a category without subcategories leaves the picker empty.
                if (tag_json_obj.equals(Constants.GET_SUBCATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JArray = getresultObj.getJSONArray("category_list");
                            mFilterSubCatList.clear();
                            if (JArray.length() > 0) {
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    SubcategoryModel mModel = new SubcategoryModel();
                                    mModel.setSubcategory_name(responseJson.getString("category_name"));
                                    mModel.setSubcategory_id(responseJson.getString("category_id"));
                                    mFilterSubCatList.add(mModel);
                                }
                            }
                            // Read after the subcategories; a missing sku_list key throws after
                            // mFilterSubCatList has already been refilled.
                            JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                            if (JSKUArray.length() > 0) {
                                mFilterSKUList.clear();
                                for (int i = 0; i < JSKUArray.length(); i++) {
                                    JSONObject responseJson = JSKUArray.getJSONObject(i);
                                    SKUModelList mModel = new SKUModelList();
                                    mModel.setSku_name(responseJson.getString("sku_name"));
                                    mModel.setId(responseJson.getString("id"));
                                    mFilterSKUList.add(mModel);
                                }
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (tag_json_obj.equals(Constants.DB_DISPATCHING_ORDER)) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        boolean status = resultObj.getBoolean("status");
                        // On success the server's result text is shown and finish closes the
                        // screen. On failure the text is shown and the selection stays, so the
                        // user can press dispatch again.
                        if (status == true) {
                            Toast.makeText(this, resultObj.getString("result"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, resultObj.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Raised when the reply is not JSON or lacks a status or result key.
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.noaudiofound));
            }
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.noaudiofound));
    }
    /**
     * A new dialog is built on each call. The adapter gets mode 1 together with all three lists,
     * and a tapped position is used as an index into mCatList.
     */
    public void showCategoryDialog(final TextView txt,final TextView tv_subcategory){
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        final TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(1,mCatList,mFilterSubCatList,mFilterSKUList,this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // Tapping a category stores its id, resets the subcategory label and id, and requests that
        // category's subcategories. The reply arrives later, so a subcategory picker opened before
        // then shows what mFilterSubCatList held earlier.
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(OrderDispatchingDB.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                catId = mCatList.get(position).getCategory_id();
                // A subcategory of the category chosen before no longer applies.
                subCatId = "";
                txt.setError(null);
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(OrderDispatchingDB.this,Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(OrderDispatchingDB.this,Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(OrderDispatchingDB.this,Preferences.KEY_USER_ID));
                // Here catId is sent as category_id, whereas the pending-order request sends it as
                // parent_category_id.
                paramsReq.put("category_id", catId);
                apiSubCategory(paramsReq);
                dialogEdit.dismiss();
            }
            @Override public void onItemLongClick(View view, int position) {}
        }));
    }
    /**
     * Same dialog setup as the category picker, with adapter mode 2. A tapped position indexes
     * mFilterSubCatList.
     */
    public void showSubCategoryDialog(final TextView txt){
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        final TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(2,mCatList,mFilterSubCatList,mFilterSKUList,this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(OrderDispatchingDB.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());
                txt.setError(null);
                // Only subCatId is stored, and no request is sent. The filter applies when
                // btn_filter or the sync button next calls getInitialSataFromServer.
                subCatId = mFilterSubCatList.get(position).getSubcategory_id();
                dialogEdit.dismiss();
            }
            @Override public void onItemLongClick(View view, int position) {}
        }));
    }
}
