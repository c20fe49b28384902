/*
 * Displays the order lines placed for one outlet on one date, and lets the user narrow them by
 * category and subcategory from a right-hand drawer. onCreate reads the outlet, distributor and
 * date from the launching intent, then sends the order request and the category request. Each
 * response comes back through onResultReceived, which routes on the endpoint tag and fills the
 * list fields. Picking a category in its dialog stores catId and requests that category's
 * subcategories and SKUs. Picking a subcategory stores subCatId. The filter button re-sends the
 * order request with these ids and then clears them.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardViewCommonAdapter;
import com.garletia.adapter.ViewOrderAdapter;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SubcategoryModel;
import com.garletia.model.ViewOrderModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.fragment.HomeNavigationDrawerFragment;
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
 * The activity is the click listener for the views wired in inIt and for btn_filter. It is also
 * the single IApiResponse receiver for the order, category and subcategory requests, so responses
 * for all three arrive in one callback and are told apart only by their tag.
 */
public class ViewOrderActivity extends AppCompatActivity  implements View.OnClickListener,IApiResponse {

    TextView txtOutletname,noorder,lblDate;
    ImageView backbtn,syncBtn,filterbtn;
    RecyclerView recyclerList;
    String Json;
    ViewOrderAdapter mAdapter;
    /**
     * These are filled from intent extras in onCreate. getStringExtra returns null for an absent
     * extra, so any of them can end up null instead of the empty default.
     */
    String oultLetId="",oultLetName="",distributorId="",selectedDate="";
    RelativeLayout layout_subcategory, layout_cat,layout_SKU;
    TextView tv_cat, tv_sub, tv_sku;
    private DrawerLayout mDrawerLayout;
    Button btn_filter;
    /** Whether the filter drawer is currently unlocked */
    Boolean isDrawerEnable=false;
    /** Navigation drawer */
    private HomeNavigationDrawerFragment mNavigationDrawerFragment;
    /** Support class for toggling navigation drawer */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Empty string means "no filter". catId is set by the category dialog and subCatId by the
     * subcategory dialog, and clearPopupData resets both to empty.
     */
    String catId="",skuName="",subCatId="";

    /**
     * Holds one row per product, not per order. onResultReceived fills it from the GET_VIEW
     * response, and ViewOrderAdapter is rebuilt over it on each such response.
     */
    private List<ViewOrderModel> mlist = new ArrayList<ViewOrderModel>();
    /**
     * Filled by the GET_CATEGORY response. The category dialog's click handler indexes this list
     * by the tapped position.
     */
    private List<AddCategoryModel> mCatList = new ArrayList<AddCategoryModel>();
    private  ArrayList<SubcategoryModel> mSubCatList = new ArrayList<SubcategoryModel>();
    private  ArrayList<SKUModelList> mSKUList = new ArrayList<SKUModelList>();

    /**
     * These two lists are refilled by each GET_SUBCATEGORY response, which follows a category
     * choice. They are passed to every CardViewCommonAdapter built by the dialogs.
     */
    private  ArrayList<SKUModelList> mFilterSKUList = new ArrayList<SKUModelList>();
    private  ArrayList<SubcategoryModel> mFilterSubCatList = new ArrayList<SubcategoryModel>();

    /**
     * The order of steps matters here. setContentView must come before inIt, because inIt looks up
     * views, and the intent extras must be read before getInitialSataFromServer, because it sends
     * oultLetId and selectedDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_view);
        inIt();
        if(getIntent()!=null)
        {
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("outletName");
            distributorId = getIntent().getStringExtra("distributorId");
            selectedDate =  getIntent().getStringExtra("selectedDate");
            txtOutletname.setText(oultLetName);
            lblDate.setText(Utils.parseDateToddMMyyyy(selectedDate));
        }
        // The order request and the category request are both sent here without waiting on each
        // other. Their responses may come back in either order, which the tag routing in
        // onResultReceived allows.
        getInitialSataFromServer();
        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        // This puts the same extra that is stored in distributorId, re-read from the intent.
        paramsReq.put("distributor_id", getIntent().getStringExtra("distributorId"));
        paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        apiRequestCategory(paramsReq);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This must follow the findViewById above, since setDrawerEnable dereferences
        // mDrawerLayout. Locking it closed keeps the drawer from being swiped open until filterbtn
        // unlocks it.
        setDrawerEnable(false);
        /** Setting the actionbarToggle to drawer layout */
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        btn_filter = (Button)findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        // This replaces the activity listener that inIt set on filterbtn, so onClick never
        // receives filterbtn clicks.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is unlocked before it is opened and locked again after it is closed,
                // so only this button can show it.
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
     * Builds the order request from the stored session values, outlet and date. The filter ids are
     * added only when non-empty. For example, catId "5" with subCatId "" sends
     * parent_category_id=5 and no category_id, and both empty sends an unfiltered request.
     */
    public void getInitialSataFromServer(){
        System.out.println("Category::"+catId+" SubCate::"+subCatId);

        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        paramsReq.put("outlet_id", oultLetId);
        paramsReq.put("date", selectedDate);

        if(!catId.equals("")){
            paramsReq.put("parent_category_id",catId);
        }
        if(!subCatId.equals("")){
            paramsReq.put("category_id", subCatId);
        }

        apiRequest(paramsReq);
    }
    /**
     * Each request helper creates a new ApiRequest with this activity as its listener. It passes
     * the endpoint constant as the tag, and onResultReceived compares that tag to decide how to
     * parse the reply.
     */
    private void apiRequestCategory(Map<String,String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq, Request.Method.POST);
    }
    /**
     * The GET_SUBCATEGORY reply carries both category_list and sku_list, and both are parsed into
     * the filter lists.
     */
    private void apiSubCategory(Map<String,String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);
    }

    /**
     * Resets the three drawer labels to their placeholder strings in grey, and empties the filter
     * ids so the next order request is unfiltered. The category check in onClick compares tv_cat's
     * text to the placeholder, so after this call a category counts as not chosen again.
     */
    public void clearPopupData()
    {
        tv_cat.setText(getResources().getString(R.string.category));
        tv_sub.setText(getResources().getString(R.string.subcategory));
        tv_sku.setText(getResources().getString(R.string.SKU));
        tv_sku.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_sub.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_cat.setTextColor(getResources().getColor(R.color.greyHintColor));
        catId="";subCatId="";
    }
     /** Set Drawer Lock Mode according to boolean*/
    public void setDrawerEnable(Boolean isEnable){
        this.isDrawerEnable = isEnable;
        // LOCK_MODE_LOCKED_CLOSED closes the drawer if it is open and blocks opening it by swipe.
        if(isDrawerEnable)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    private void apiRequest(Map<String,String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_VIEW, Constants.GET_VIEW, paramsReq, Request.Method.POST);
    }

    /**
     * This must run after setContentView, because every lookup here uses the activity's layout.
     */
    public void inIt() {
        syncBtn = (ImageView) findViewById(R.id.syncBtn);
        syncBtn.setOnClickListener(this);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        filterbtn = (ImageView) findViewById(R.id.filterbtn);
        filterbtn.setOnClickListener(this);
        txtOutletname = (TextView) findViewById(R.id.txt_highlight);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        LinearLayoutManager lllm = new LinearLayoutManager(this);
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager is set up once here. Later responses only swap the
        // adapter.
        recyclerList.setLayoutManager(lllm);
        layout_subcategory  = ((RelativeLayout) findViewById(R.id.layout_subcategory));
        layout_subcategory.setOnClickListener(this);
        layout_cat  = ((RelativeLayout) findViewById(R.id.layout_cat));
        layout_cat.setOnClickListener(this);
        layout_SKU  = ((RelativeLayout) findViewById(R.id.layout_SKU));
        layout_SKU.setOnClickListener(this);
        tv_cat = ((TextView) findViewById(R.id.tv_cat));
        tv_sub = ((TextView)findViewById(R.id.tv_sub));
        tv_sku = ((TextView)findViewById(R.id.tv_sku));
        lblDate = (TextView)findViewById(R.id.lblDate);
        noorder = (TextView)findViewById(R.id.noorder);


    }

    /**
     * Only the back, refresh, category, subcategory and filter views reach this switch, and
     * layout_SKU is registered but has no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.syncBtn:
                // The refresh still applies any filter ids that are stored. The labels and ids are
                // then cleared, as after a filter.
                getInitialSataFromServer();
                setDrawerEnable(false);
                clearPopupData();
                // Hints are set in addition to the texts that clearPopupData already reset.
                tv_cat.setHint(getResources().getString(R.string.category));
                tv_sub.setHint(getResources().getString(R.string.subcategory));
                tv_sku.setHint(getResources().getString(R.string.SKU));
                break;
            case R.id.layout_cat:
                showCategoryDialog(tv_cat,tv_sub);
                break;
            case R.id.layout_subcategory:
                // Whether a category is chosen is judged from the label text, not from catId. A
                // subcategory can only be picked once tv_cat shows something other than the
                // placeholder.
                if(tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category)))
                {
                    tv_cat.setError("Required");
                }
                else{
                    tv_cat.setError(null);
                    showSubCategoryDialog(tv_sub);}
                break;
            // The request is sent before clearPopupData, so it still carries the chosen ids.
            // Reversing the two calls would always send an unfiltered request.
            case R.id.btn_filter:
                if(tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category)))
                {
                    tv_cat.setError("Required");
                }
                else {
                    getInitialSataFromServer();
                    setDrawerEnable(false);
                    clearPopupData();
                }
                break;
        }
    }
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null or empty response is dropped without any message or change to the list.
        if (response != null && !response.equals("")) {
            try {
                // Each order in result is flattened into one ViewOrderModel per product, copying
                // the order's id, date, type and outlet into every row. For example, two orders
                // with 3 and 1 products give 4 rows. An order with an empty products array adds no
                // row.
                if (tag_json_obj.equals(Constants.GET_VIEW)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if(status)
                        {
                            // The old rows are cleared as soon as a true status arrives. An empty
                            // result array is shown as "no orders", as a false status is.
                            mlist.clear();
                            JSONArray JArray = resultObj.getJSONArray("result");
                            // When result has entries but every one has an empty products array,
                            // the list view stays visible with zero rows and the no-order text
                            // stays hidden.
                            if(JArray.length()>0)
                            {
                                noorder.setVisibility(View.GONE);
                                recyclerList.setVisibility(View.VISIBLE);
                                for(int i=0;i<JArray.length();i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    JSONArray JProductArray = responseJson.getJSONArray("products");
                                    if(JProductArray.length()>0)
                                    {
                                        for(int j=0;j<JProductArray.length();j++)
                                        {
                                            JSONObject responseProductJson = JProductArray.getJSONObject(j);
                                            ViewOrderModel mModel = new ViewOrderModel();
                                            mModel.setCreated_at(responseJson.getString("created_at"));
                                            mModel.setId(responseJson.getString("id"));
                                            mModel.setOrder_type(responseJson.getString("order_type"));
                                            mModel.setOutlet_id(responseJson.getString("outlet_id"));
                                            mModel.setCategoryName(responseProductJson.getString("parent_category_name"));
                                            mModel.setQuantity(responseProductJson.getString("order_qty"));
                                            mModel.setSKUname(responseProductJson.getString("sku_name"));
                                            mModel.setDispatchAMt(responseProductJson.getString("dispatch_qty"));
                                            mModel.setSubCategoryId(responseProductJson.getString("category_id"));
                                            mModel.setSubCategoryName(responseProductJson.getString("category_name"));
                                            mModel.setCatId(responseProductJson.getString("parent_category_id"));
                                            mlist.add(mModel);
                                        }
                                    }

                                }
                                mAdapter = new ViewOrderAdapter(mlist, this);
                                recyclerList.setAdapter(mAdapter);
                            }
                            else
                            {
                                mAdapter = new ViewOrderAdapter(mlist, this);
                                recyclerList.setAdapter(mAdapter);
                                noorder.setVisibility(View.VISIBLE);
                                recyclerList.setVisibility(View.GONE);
                            }

                        }
                        else {
                            // A false status empties the rows and shows the no-order text instead
                            // of the list.
                            if(mlist!=null)
                            {
                                mlist.clear();
                                mAdapter = new ViewOrderAdapter(mlist, this);
                                recyclerList.setAdapter(mAdapter);
                                noorder.setVisibility(View.VISIBLE);
                                recyclerList.setVisibility(View.GONE);
                            }

                        }
                    } catch (JSONException e) {
                        noorder.setVisibility(View.VISIBLE);
                        recyclerList.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
                // The categories are nested under result as category_list. They are replaced only
                // when the array is non-empty, so an empty array or a false status keeps the
                // previous categories.
                if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if(status)
                        {
                            JSONArray JArray = resultObj.getJSONObject("result").getJSONArray("category_list");
                            if(JArray.length()>0)
                            {
                                mCatList.clear();
                                for(int i=0;i<JArray.length();i++)
                                {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    AddCategoryModel mModel = new AddCategoryModel();
                                    mModel.setCat_name(responseJson.getString("category_name"));
                                    mModel.setCategory_id(responseJson.getString("category_id"));
                                    mCatList.add(mModel);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed category reply is only logged, and mCatList keeps its
                        // previous contents.
                        e.printStackTrace();
                    }
                }
                if (tag_json_obj.equals(Constants.GET_SUBCATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if(status)
                        {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JArray = getresultObj.getJSONArray("category_list");
                            // Subcategories are always replaced, even by an empty array. They are
                            // written before sku_list is read, so a missing sku_list key still
                            // leaves the new subcategories in place.
                            mFilterSubCatList.clear();
                            if(JArray.length()>0)
                            {
                                for(int i=0;i<JArray.length();i++)
                                {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    SubcategoryModel mModel = new SubcategoryModel();
                                    mModel.setSubcategory_name(responseJson.getString("category_name"));
                                    mModel.setSubcategory_id(responseJson.getString("category_id"));
                                    mFilterSubCatList.add(mModel);
                                }
                            }
                            // getJSONArray throws when sku_list is absent, and the inner catch
                            // then only logs it.
                            JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                            if(JSKUArray.length()>0)
                            {
                                // An empty sku_list keeps the previous SKUs.
                                mFilterSKUList.clear();
                                for(int i=0;i<JSKUArray.length();i++)
                                {
                                    JSONObject responseJson = JSKUArray.getJSONObject(i);
                                    SKUModelList mModel = new SKUModelList();
                                    mModel.setSku_name(responseJson.getString("sku_name"));
                                    mModel.setId(responseJson.getString("id"));
                                    mFilterSKUList.add(mModel);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
            }

        }
    }

    /**
     * Every network failure, for any of the three requests, shows one fixed toast. Nothing is
     * retried, and the current list and filter lists stay as they are.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }
    /**
     * Opens a new dialog each time, listing through CardViewCommonAdapter, which is given the
     * value 1 and all three lists. The click handler reads mCatList at the tapped position, so the
     * row order must match mCatList.
     */
    public void showCategoryDialog(final TextView txt,final TextView tv_subcategory) {

        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        // Both the icon and the text cancel just dismiss, leaving the label and catId unchanged.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(1, mCatList, mFilterSubCatList, mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // The tap listener is attached after show() is called. It is the only path that sets
        // catId.
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(ViewOrderActivity.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                // The id is also stored as the view's tag, but the request below uses catId.
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                catId = mCatList.get(position).getCategory_id();
                // The earlier subcategory belongs to the previous category, so its id and label
                // are reset here. A filter sent now uses the new category alone.
                subCatId = "";
                txt.setError(null);
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                /** call api for Subcategory*/
                Map<String, String> paramsReq_main = new HashMap<String, String>();
                paramsReq_main.put("api_token", Preferences.get(ViewOrderActivity.this, Preferences.KEY_TOKEN));
                paramsReq_main.put("company_id", Preferences.get(ViewOrderActivity.this, Preferences.KEY_COMPANY_ID));
                paramsReq_main.put("user_id", Preferences.get(ViewOrderActivity.this, Preferences.KEY_USER_ID));
                paramsReq_main.put("category_id", catId);
                // The reply fills mFilterSubCatList asynchronously. If the subcategory dialog is
                // opened before it arrives, it lists whatever the previous reply left, which is
                // empty before the first reply.
                apiSubCategory(paramsReq_main);
                dialogEdit.dismiss();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }
    /**
     * Built like showCategoryDialog, but the adapter is given the value 2, and taps index
     * mFilterSubCatList. Choosing a subcategory leaves catId and the category label as they are.
     */
    public void showSubCategoryDialog(final TextView txt) {

        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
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
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(2, mCatList, mFilterSubCatList, mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(ViewOrderActivity.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());
                txt.setError(null);
                // Only subCatId changes here. Nothing is requested until the filter or refresh
                // button is pressed, which then sends both ids.
                subCatId = mFilterSubCatList.get(position).getSubcategory_id();
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }


}
