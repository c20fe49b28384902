/*
 * Shows one outlet's order history for a date range and lets the user narrow it by category,
 * subcategory, SKU and new dates from a right-side drawer. onCreate reads the outlet, dates and
 * optional filter ids from the launching intent, then sends the order-history request and the
 * category-list request. Every server reply comes back through onResultReceived, which routes it
 * by tag and refills one of four shared lists. Picking a category fetches its subcategories and
 * SKUs, and picking a subcategory fetches its SKUs. The filter button turns the chosen dates into
 * request values, resends the history request, and then clears the filter ids so they apply to
 * that one request only.
 */
package com.garletia.views.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardViewCommonAdapter;
import com.garletia.adapter.OrderHistoryAdapter;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.OrderHistoryModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SubcategoryModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.fragment.HomeNavigationDrawerFragment;
import com.garletia.views.fragment.NavigationDrawerCallbacks;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for most clicks, its own callback for all four API requests,
 * and its own date-set listener for both date pickers, so each handler tells its sources apart by
 * view id, request tag or dialog tag.
 */
public class OrderHistoryActivity extends AppCompatActivity implements View.OnClickListener, NavigationDrawerCallbacks, IApiResponse, DatePickerDialog.OnDateSetListener {
    ImageView backbtn,filterbtn,syncBtn;
    TextView lbldate;
    TextView txtOutletname;
    RecyclerView recyclerList;
    String Json;
    /**
     * Default to "", but onCreate overwrites each with getStringExtra, which returns null when the
     * extra is absent.
     */
    String oultLetId = "",oultLetName = "",distributorId = "";
    RelativeLayout progressbarrel;
    RelativeLayout layout_subcategory, layout_cat, layout_SKU;
    /**
     * Mirrors the last lock mode given to the drawer: true while unlocked, false while locked
     * closed.
     */
    Boolean isDrawerEnable = false;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    Button btn_filter;
    int pastVisiblesItems;
    /**
     * An empty id means "no filter", and getInitialSataFromServer leaves that key out of the
     * request. The dates are sent as they are. They come from the intent or from Utils.parseDate
     * in the filter handler.
     */
    String catId = "",skuId = "",subCatId = "",startDate = "", endDate = "";
    RelativeLayout layout_endDate,layout_startDateb;
    TextView tv_endDate,tv_startDateb;
    /**
     * mEndDatePicker is built once in inIt and reused, so the minimum date set from a chosen start
     * date stays in force. mStartDatePicker is rebuilt on every click from the current startDate.
     */
    DatePickerDialog mEndDatePicker,mStartDatePicker;
    TextView  tv_cat,tv_sub,tv_sku;
    private Calendar calStartDate, calEndDate;
    private DateFormat dateFormat;
    int page=0;
    private HomeNavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * The one list handed to every new OrderHistoryAdapter. It is cleared and refilled by each
     * order-history reply.
     */
    private List<OrderHistoryModel> mOrderHistoryModellist= new ArrayList<OrderHistoryModel>();

    OrderHistoryAdapter mOrderHistoryAdapter ;

    /**
     * Filled only from server replies. The three dialogs read the tapped row by position straight
     * from these lists, so each must be in the same order as the rows its dialog adapter shows.
     */
    private List<AddCategoryModel> mCatList = new ArrayList<AddCategoryModel>();
    private ArrayList<SKUModelList> mFilterSKUList = new ArrayList<SKUModelList>();
    private ArrayList<SubcategoryModel> mFilterSubCatList = new ArrayList<SubcategoryModel>();

    private boolean loading = true;
    int visibleItemCount, totalItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        // Must run before the intent is read, because txtOutletname and lbldate are assigned
        // there.
        inIt();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // Category, subcategory and SKU ids keep "" unless the intent carries them, so the first
        // request uses only the filters passed in.
        if (getIntent() != null) {
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("oultLetName");
            distributorId = getIntent().getStringExtra("distributorId");
            txtOutletname.setText(oultLetName);
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");
            if(getIntent().getStringExtra("parent_category_id")!=null) {
                catId = getIntent().getStringExtra("parent_category_id");
            }
            if(getIntent().getStringExtra("category_id")!=null) {
                subCatId = getIntent().getStringExtra("category_id");
            }
            if(getIntent().getStringExtra("sku_id")!=null) {
                skuId = getIntent().getStringExtra("sku_id");
            }
            // The label is built from the raw start and end strings, with true for the start and
            // false for the end, matching the flags used with Utils.parseDate in the filter
            // handler.
            lbldate.setText(Utils.parseDateForSectionItem(startDate,true)+ " to " + Utils.parseDateForSectionItem(endDate,false));

        }
        // The history request goes out before the category request. The replies may come back in
        // either order, and onResultReceived separates them by tag.
        getInitialSataFromServer();
        Map<String, String> paramsReq0 = new HashMap<String, String>();
        paramsReq0.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq0.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        // Reads the distributor id from the intent again instead of using the distributorId field.
        // Both hold the same value.
        paramsReq0.put("distributor_id", getIntent().getStringExtra("distributorId"));
        paramsReq0.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        apiRequestCategory(paramsReq0);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Starts locked closed, so the drawer cannot be swiped open from the edge. It opens only
        // through filterbtn.
        setDrawerEnable(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        btn_filter = (Button) findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        // Replaces the listener that inIt set on filterbtn, so clicks on it reach this toggle and
        // not the activity's onClick. The drawer is unlocked just before it opens and locked again
        // right after it closes.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    setDrawerEnable(false);
                } else {
                    setDrawerEnable(true);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // The filter row views are looked up only here, after inIt. clearPopupData and the filter
        // cases in onClick use tv_cat, tv_sub and tv_sku, so they depend on this setup having run.
        layout_subcategory = (RelativeLayout) findViewById(R.id.layout_subcategory);
        layout_subcategory.setOnClickListener(this);
        layout_cat = (RelativeLayout) findViewById(R.id.layout_cat);
        layout_cat.setOnClickListener(this);
        layout_SKU = (RelativeLayout) findViewById(R.id.layout_SKU);
        layout_SKU.setOnClickListener(this);
        tv_cat = (TextView) findViewById(R.id.tv_cat);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_sku = (TextView) findViewById(R.id.tv_sku);
    }

    /**
     * Requests the order history from the server for the current outlet,
     * date range and optional category / subcategory / SKU filters.
     */
    public void getInitialSataFromServer() {
        // Builds the history request from the current fields. For example, with catId "12" and
        // subCatId and skuId both "", the map holds parent_category_id=12 and no category_id or
        // sku_id keys. catId travels as parent_category_id and subCatId as category_id, the same
        // names the intent extras use. Start and end dates are always added, even when null.
        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        paramsReq.put("outlet_id", oultLetId);
        if(!catId.equals("")) {
            paramsReq.put("parent_category_id", catId);
        }
        if(!skuId.equals("")) {
            paramsReq.put("sku_id", skuId);
        }
        if(!subCatId.equals("")) {
            paramsReq.put("category_id", subCatId);
        }
        paramsReq.put("start_date", startDate);
        paramsReq.put("end_date", endDate);
        apiRequest(paramsReq);
    }

    /**
     * Each request helper builds a new ApiRequest with this activity as context and callback. It
     * passes the endpoint constant both as the URL suffix and as the tag that onResultReceived
     * compares to route the reply.
     */
    private void apiRequestCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq, Request.Method.POST);

    }
    /**
     * Sent from the category dialog with category_id set to the chosen category. Its reply refills
     * both the subcategory list and the SKU list.
     */
    private void apiSubCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);

    }
    /**
     * Sent from the subcategory dialog with both the parent category and the subcategory id. Its
     * reply refills only the SKU list.
     */
    private void apiSKU(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SKU, Constants.GET_SKU, paramsReq, Request.Method.POST);

    }

    /**
     * Locked closed stops the user from swiping the drawer open, and unlocked allows dragging.
     * mDrawerLayout must already be found before the first call. The Boolean is unboxed in the
     * comparison, so every caller passes a literal.
     */
    public void setDrawerEnable(Boolean isDrawerEnable) {
        this.isDrawerEnable = isDrawerEnable;
        if (isDrawerEnable == false) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Order-history request. Its reply replaces the list shown in recyclerList.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.ORDER_HISTORY, Constants.ORDER_HISTORY, paramsReq, Request.Method.POST);

    }
    /**
     * Finds the header views, the list and the date rows, and lays the list out vertically. The
     * end-date picker is created once with today as its first selection, and update later narrows
     * it.
     */
    public void inIt(){
        lbldate=(TextView)findViewById(R.id.lbldate);
        syncBtn=(ImageView)findViewById(R.id.syncBtn);
        syncBtn.setOnClickListener(this);
        backbtn=(ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        filterbtn=(ImageView)findViewById(R.id.filterbtn);
        filterbtn.setOnClickListener(this);
        txtOutletname=(TextView)findViewById(R.id.txtOutletname);
        recyclerList=(RecyclerView)findViewById(R.id.recyclerList);
        LinearLayoutManager lllm = new LinearLayoutManager(this);
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(lllm);
        layout_endDate=(RelativeLayout)findViewById(R.id.layout_endDate);
        layout_endDate.setOnClickListener(this);

        layout_startDateb=(RelativeLayout)findViewById(R.id.layout_startDateb);
        layout_startDateb.setOnClickListener(this);

        tv_endDate=(TextView)findViewById(R.id.tv_endDate);
        tv_startDateb=(TextView)findViewById(R.id.tv_startDateb);
        calEndDate = Calendar.getInstance();
        mEndDatePicker = DatePickerDialog.newInstance(this,calEndDate.get(Calendar.YEAR), calEndDate.get(Calendar.MONTH), calEndDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Resets the three filter labels to their placeholder text and grey hint colour, and clears
     * the three ids. The placeholder text matters: onClick checks whether tv_cat equals
     * R.string.category to decide if a category has been chosen. Dates are not touched.
     */
    public void clearPopupData(){

        tv_cat.setText(getResources().getString(R.string.category));
        tv_sub.setText(getResources().getString(R.string.subcategory));
        tv_sku.setText(getResources().getString(R.string.SKU));
        tv_sku.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_sub.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_cat.setTextColor(getResources().getColor(R.color.greyHintColor));
        catId="";
        subCatId="";
        skuId="";
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id. filterbtn has its own listener from onCreate, so no
        // case handles it here.
        switch (view.getId()) {

            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.syncBtn:
                // The request uses whatever dates and filter ids are currently set. The drawer is
                // then locked closed again, and the labels and ids are cleared as after a filter.
                getInitialSataFromServer();
                setDrawerEnable(false);
                clearPopupData();
                // Hints are set as well as text, so the placeholders also show if a label's text
                // is emptied.
                tv_cat.setHint(getResources().getString(R.string.category));
                tv_sub.setHint(getResources().getString(R.string.subcategory));
                tv_sku.setHint(getResources().getString(R.string.SKU));
                break;
            case R.id.layout_cat:
                showCategoryDialog(tv_cat,tv_sub,tv_sku);
                break;
            case R.id.layout_subcategory:
                // Whether a category is chosen is judged from the label text, not from catId, so a
                // subcategory can only be picked after a category row was tapped in this screen.
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))) {
                    tv_cat.setError("Required");
                } else {
                    tv_cat.setError(null);
                    showSubCategoryDialog(tv_sub, tv_sku);
                }
                break;
            case R.id.btn_filter:
                // The dates are checked the same way, by comparing each label with its placeholder
                // string. Once a date is picked, the label holds the "dd MMMM yyyy" text written
                // by update.
                if (tv_startDateb.getText().toString().trim().equals(getResources().getString(R.string.startDate))) {
                    tv_startDateb.setError("Required");
                } else if (tv_endDate.getText().toString().trim().equals(getResources().getString(R.string.endDate))) {
                    tv_endDate.setError("Required");
                } else {

                    // The label text is converted back into request values first, then the request
                    // map is built from them. clearPopupData runs only after that, so the chosen
                    // category, subcategory and SKU affect this request alone. A later sync sends
                    // no such filters.
                    startDate = Utils.parseDate(tv_startDateb.getText().toString().trim(),true);
                    endDate = Utils.parseDate(tv_endDate.getText().toString().trim(),false);
                    getInitialSataFromServer();
                    setDrawerEnable(false);
                    clearPopupData();
                }
                break;
            case R.id.layout_startDateb:
                // The start picker opens on the current startDate, taken from the intent or the
                // last filter, and cannot go past today.
                calStartDate = Utils.getSelectedCalender(startDate);
                mStartDatePicker = DatePickerDialog.newInstance(this, calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH), calStartDate.get(Calendar.DAY_OF_MONTH));
                mStartDatePicker.setMaxDate(Calendar.getInstance());
                mStartDatePicker.show(getFragmentManager(), "dateStartPicker");
                break;
            case R.id.layout_endDate:
                // The end date needs a start date first, since choosing the start is what sets the
                // end picker's minimum date in update.
                if (tv_startDateb.getText().toString().trim().equals(getResources().getString(R.string.startDate))) {
                    tv_startDateb.setError("Required");
                } else {
                    // The maximum is reset to the current moment on every open.
                    mEndDatePicker.setMaxDate(Calendar.getInstance());
                    mEndDatePicker.show(getFragmentManager(), "dateEndPicker");
                }
                break;
            case R.id.layout_SKU:
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))) {
                    tv_cat.setError("Required");
                } else {
                    tv_cat.setError(null);
                    // The SKU list is filled by the subcategory reply or the SKU reply. It is
                    // empty until one of them succeeds, and also after a failed SKU reply.
                    if (mFilterSKUList.size() == 0) {
                        Toast.makeText(this, getResources().getString(R.string.noskufound), Toast.LENGTH_SHORT).show();
                    } else {
                        showSKUDialog(tv_sku);
                    }
                }
                break;
            default:
                break;
        }

    }
    @Override
    public void onNavigationDrawerItemSelected(int groupPosition, int childPosition) {

    }

    @Override
    public void onResultReceived(String result, String tag_json_obj) {
        // A null or empty reply is ignored with no message. Any exception other than a
        // JSONException reaches the outer catch and shows a toast. JSONExceptions are caught
        // inside each branch and only printed.
        if(result!=null&&!result.equals("")) {
            try {

                // Each tag is tested with a separate if, and the four tags are distinct constants,
                // so at most one branch parses a given reply.
                if (tag_json_obj.equals(Constants.ORDER_HISTORY)) {
                    try {

                        JSONObject resultObj = new JSONObject(result.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            // The old rows are dropped before parsing. Any missing key throws a
                            // JSONException, and then the new adapter is never set.
                            mOrderHistoryModellist.clear();
                            JSONArray JArray = resultObj.getJSONArray("result");
                            if (JArray.length() > 0) {
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    OrderHistoryModel mModel = new OrderHistoryModel();
                                    mModel.setId(responseJson.getString("id"));
                                    // The server's created_at text is reformatted through
                                    // Utils.parseDateChange before it is stored.
                                    mModel.setDate(Utils.parseDateChange(responseJson.getString("created_at")));
                                    mModel.setCategoryName(responseJson.getString("category_name"));
                                    mModel.setQuality(responseJson.getString("cummulative_order_qty"));
                                    mModel.setSKUname(responseJson.getString("sku_name"));
                                    mModel.setParentCatName(responseJson.getString("parent_category_name"));
                                    mModel.setParentCatId(responseJson.getString("parent_category_id"));
                                    mModel.setValue(responseJson.getString("value"));
                                    mOrderHistoryModellist.add(mModel);
                                }
                                // The header is refreshed from the startDate and endDate fields,
                                // which hold the values this request was built from.
                                lbldate.setText(Utils.parseDateForSectionItem(startDate, true) + " to " + Utils.parseDateForSectionItem(endDate, false));
                                // A new adapter is set on each reply instead of notifying the old
                                // one. Both wrap the same list object.
                                mOrderHistoryAdapter = new OrderHistoryAdapter(mOrderHistoryModellist, this);
                                recyclerList.setAdapter(mOrderHistoryAdapter);

                            } else {
                                // An empty result array still replaces the adapter, so the screen
                                // shows an empty list and not the previous results.
                                if (mOrderHistoryModellist != null) {
                                    mOrderHistoryModellist.clear();
                                    mOrderHistoryAdapter = new OrderHistoryAdapter(mOrderHistoryModellist, this);
                                    recyclerList.setAdapter(mOrderHistoryAdapter);
                                }
                            }
                        } else {

                            // A failed status whose result is "Unauthorized" opens the login
                            // screen. This activity is not finished, so it stays in the back
                            // stack.
                            if (resultObj.getString("result").equals("Unauthorized")) {
                                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                                Intent i = new Intent(this, UserLoginActivity.class);
                                startActivity(i);
                            } else {
                                // Any other failed status clears the shown list.
                                if (mOrderHistoryModellist != null) {
                                    mOrderHistoryModellist.clear();
                                    mOrderHistoryAdapter = new OrderHistoryAdapter(mOrderHistoryModellist, this);
                                    recyclerList.setAdapter(mOrderHistoryAdapter);
                                }
                            }



                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                    try {

                        JSONObject resultObj = new JSONObject(result.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {

                            JSONArray JArray = resultObj.getJSONObject("result").getJSONArray("category_list");
                            // The category list is replaced only when the reply has at least one
                            // entry; an empty array keeps the earlier entries. The subcategory and
                            // SKU lists below are always replaced, as they belong to the choice
                            // just made.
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (tag_json_obj.equals(Constants.GET_SUBCATEGORY)) {
                    try {

                        JSONObject resultObj = new JSONObject(result.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            // One reply carries two arrays, category_list for subcategories and
                            // sku_list for SKUs, and both lists are cleared before refilling.
                            // After a category is picked, the SKU dialog therefore offers this
                            // category's SKUs until a subcategory is chosen.
                            JSONObject  getresultObj = resultObj.getJSONObject("result");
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
                            JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                            mFilterSKUList.clear();
                            if (JSKUArray.length() > 0) {
                                for (int i = 0; i < JSKUArray.length(); i++) {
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
                if (tag_json_obj.equals(Constants.GET_SKU)) {
                    try {

                        JSONObject resultObj = new JSONObject(result.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            // A successful reply replaces the SKU list with the SKUs of the chosen
                            // subcategory.
                            JSONArray JSKUArray = resultObj.getJSONObject("result").getJSONArray("sku_list");
                            mFilterSKUList.clear();
                            if (JSKUArray.length() > 0) {
                                for (int i = 0; i < JSKUArray.length(); i++) {
                                    JSONObject responseJson = JSKUArray.getJSONObject(i);
                                    SKUModelList mModel = new SKUModelList();
                                    mModel.setSku_name(responseJson.getString("sku_name"));
                                    mModel.setId(responseJson.getString("id"));
                                    mFilterSKUList.add(mModel);
                                }
                            }
                        } else {
                            // A failed status empties the list, so opening the SKU row afterwards
                            // shows the no-SKU toast.
                            mFilterSKUList.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Shown for any non-JSON exception raised while handling the reply.
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network or server error shows the same toast and leaves all lists and filters
        // unchanged.
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }

    /**
     * Shows mCatList in a title-less list dialog. Each of the three dialogs passes all three lists
     * to CardViewCommonAdapter with a different first argument (1 here, 2 and 3 in the others),
     * and reads the tapped row from its own list. A tap sets tv_cat, resets the dependent
     * subcategory and SKU labels and ids, and requests the new category's subcategories and SKUs.
     */
    public void showCategoryDialog(final TextView txt, final TextView tv_subcategory, final TextView tv_SKU) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        // The cancel icon and the cancel text only dismiss the dialog. Filters and labels stay as
        // they were.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(1,mCatList,mFilterSubCatList,mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });
        // The touch position indexes mCatList directly. The label's tag and catId both take the
        // category id.
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                catId=mCatList.get(position).getCategory_id();
                // A new category makes any earlier subcategory or SKU invalid. Their ids and
                // labels are reset here, but their lists keep the old entries until the
                // subcategory reply arrives.
                subCatId="";
                skuId="";
                txt.setError(null);
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_SKU.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                tv_SKU.setText(getResources().getString(R.string.SKU));

                Map<String, String> paramsReq = new HashMap<String, String>();
                paramsReq.put("api_token", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_USER_ID));
                paramsReq.put("category_id", catId);

                apiSubCategory(paramsReq);
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Shows mFilterSubCatList. A tap sets subCatId, clears skuId and the SKU label, and requests
     * the SKUs for the chosen parent category and subcategory. onClick calls this only after a
     * category label is set.
     */
    public void showSubCategoryDialog(final TextView txt, final TextView tv_SKU) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(2,mCatList,mFilterSubCatList,mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());
                txt.setError(null);
                subCatId=mFilterSubCatList.get(position).getSubcategory_id();
                skuId="";

                Map<String, String> paramsReq = new HashMap<String, String>();
                paramsReq.put("api_token", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(OrderHistoryActivity.this, Preferences.KEY_USER_ID));
                // Both ids are sent, the category as parent_category_id and the subcategory as
                // category_id, the same names used by the history request.
                paramsReq.put("parent_category_id", catId);
                paramsReq.put("category_id", subCatId);
                apiSKU(paramsReq);

                tv_SKU.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_SKU.setText(getResources().getString(R.string.SKU));
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Shows mFilterSKUList. A tap sets only the label and skuId and sends no request. The id is
     * used by the next filter or sync.
     */
    public void showSKUDialog(final TextView txt) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(3,mCatList,mFilterSubCatList,mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });

        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSKUList.get(position).getId());
                txt.setText(mFilterSKUList.get(position).getSku_name());
                txt.setError(null);
                skuId=mFilterSKUList.get(position).getId();
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Writes the picked date into a label as "dd MMMM yyyy" in the default locale, and clears that
     * label's error. check 1 marks the start date: only then does the end picker's minimum move to
     * the picked day, so no end can come before the start. check 2 only updates the label.
     */
    private void update(TextView tv, Calendar cal, int check) {
        // a newly chosen start date becomes the earliest selectable end date
        if (check == 1) {
            mEndDatePicker.setMinDate(cal);
        }
        // Utils.parseDate reads this label text back in the filter handler, so the pattern here
        // must stay readable by it.
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM yyyy");
        tv.setText(fmtOut.format(cal.getTime()));
        tv.setError(null);
    }
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {

        // Each picker is told apart by the tag it was shown with in onClick. calStartDate is
        // non-null here because the start-date click handler assigns it before showing the picker.
        if (datePickerDialog.getTag().equals("dateStartPicker")) {
            calStartDate.set(year, monthOfYear, dayOfMonth);
            update(tv_startDateb, calStartDate, 1);
        }
        if (datePickerDialog.getTag().equals("dateEndPicker")) {
            // calEndDate is the Calendar created in inIt, reused for every end-date pick.
            calEndDate.set(year, monthOfYear, dayOfMonth);
            update(tv_endDate, calEndDate, 2);
        }
    }
}
