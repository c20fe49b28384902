/*
 * Builds an order for one outlet: the salesperson picks a category, then a subcategory, then
 * per-SKU quantities. The lines are saved in the local store through OrderInsertModel and later
 * posted to the server as a pre-sales order or a direct dispatch. onCreate reads the outlet and
 * distributor extras, starts the location service, prompts for GPS, shows the button that matches
 * the stored sales type, renders the saved lines and requests the category list. Every network
 * reply comes back into onResultReceived, routed by the tag passed with the request. Picking a
 * category loads subcategories and SKUs, picking a subcategory reloads SKUs, and the SKU dialog's
 * Done button writes each non-zero quantity. The catId/subCatId and updateCatId/updateSubCatId
 * fields carry the current selection between dialogs and callbacks, and isUpdate decides which
 * pair a dialog writes.
 */
package com.garletia.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.CheckConnection;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardViewCommonAdapter;
import com.garletia.adapter.CardViewCommonSKUAdapter;
import com.garletia.adapter.CardviewAddOrderSwipeViewAdapter;
import com.garletia.adapter.CardviewCommonString;
import com.garletia.database.AndroidDatabaseManager;
import com.garletia.location.LocationByGoogleApiClient;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.OrderInsertModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SchemeModel;
import com.garletia.model.SubcategoryModel;
import com.garletia.services.GPSTracker;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the toolbar and action buttons. It also acts as the
 * IApiResponse for every ApiRequest it creates with `this`, so all replies and failures land in
 * onResultReceived and onErrorResponse.
 */
public class AddOrderListActivity extends AppCompatActivity implements View.OnClickListener,IApiResponse {
    RelativeLayout whenNoRecord,whenRecord;
    ImageView searchbtn,orderHistorybtn;
    ImageView backbtn;
    FloatingActionButton noorder;
    RecyclerView recyclerList;
    CardviewAddOrderSwipeViewAdapter mAdapter;
    TextView txt_highlight,lblNoOOrder;
    /**
     * jsonData is the text of the local rows for this outlet, rebuilt by setListData.
     * jsonDataServer is the payload built for submission, and the submit paths test it for "[]" to
     * detect an empty order.
     */
    String jsonData = "", jsonDataServer = "";
    Button btnSubmit,btnDispatch;
    EditText et_remark;
    Dialog dialogEdit;
    /**
     * oultLetId keys every local read and write and every server call in this screen. catId and
     * subCatId hold the selection made while adding new lines.
     */
    String catId = "", subCatId = "", oultLetId = "",oultLetName="";
    /**
     * Error text set on a field that fails validation in the add and edit dialogs.
     */
    public static String REQUIRED = "Required";
    String distributorId = "";
    /**
     * catName and subCatName label the SKU dialog and are saved with each row. The update* ids are
     * loaded from the row being edited in updateOrderDialog and passed to addoffline unchanged
     * unless the category or subcategory dialog overwrites them.
     */
    String catName = "", subCatName = "", updateCatId = "", updateSubCatId = "",updateSKUid="";
    /**
     * Set to false by addOrderDialog and to true by updateOrderDialog. The category and
     * subcategory item clicks read it to choose between the catId/subCatId pair and the update*
     * pair.
     */
    Boolean isUpdate = false;
    /**
     * GPS prompt dialog. It must exist before turnGPSOn runs, because turnGPSOn fills and shows it
     * and its dismiss listener reuses it.
     */
    Dialog mDialog;
    String str_scheme_id="";
    /**
     * Rows currently shown in recyclerList. setListData clears and refills it from the local
     * store.
     */
    private List<OrderInsertModel> mList = new ArrayList<OrderInsertModel>();
    /**
     * Filled only by the GET_CATEGORY reply. The category dialog indexes it by clicked position.
     */
    private List<AddCategoryModel> mCatList = new ArrayList<AddCategoryModel>();
    /**
     * Filled by the GET_SUBCATEGORY reply and indexed by the subcategory dialog's clicks. The same
     * list instance is handed to CardViewCommonAdapter.
     */
    private ArrayList<SubcategoryModel> mFilterSubCatList = new ArrayList<SubcategoryModel>();
    /**
     * SKUs for the current selection. It is filled by the GET_SUBCATEGORY and GET_SKU replies,
     * shown by showSKUDialog, read by its Done button and updated by showScheme. Each entry starts
     * with order value "0".
     */
    private ArrayList<SKUModelList> mFilterSKUList = new ArrayList<SKUModelList>();
    /**
     * Request code for the location settings screen launched by turnGPSOn. onActivityResult
     * matches it to recheck GPS.
     */
    private int REQUEST_GPS = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_add_order);
        HomeActivity.requestGPS=1;
        // From API 23 location needs a runtime grant, so the service starts only if
        // checkPermissionLocation reports it held. Otherwise a toast asks for it. Older versions
        // grant at install time and start the service directly.
        if (Build.VERSION.SDK_INT > 22) {
            boolean result = Utils.checkPermissionLocation(this);
            if (result) {
                startService(new Intent(this, LocationByGoogleApiClient.class));

            } else {
                AlertManager.showToast(this, getResources().getString(R.string.pleaseallowlocationpermission));
            }
        } else {
            Intent i = new Intent(this, LocationByGoogleApiClient.class);
            startService(i);
        }
        // Must run before anything below touches views such as txt_highlight, btnSubmit or
        // noorder, all of which inIt looks up.
        inIt();
        // The dialog is built here, before the GPS check, because turnGPSOn expects mDialog to
        // exist already.
        mDialog=new Dialog(this, R.style.AlertDialogCustom);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS on, dismissing a dialog that was never shown does nothing. With GPS off,
        // turnGPSOn shows the prompt and keeps reshowing it until GPS is enabled.
        if (gps_enabled) {
            //Alert dismiss..//
            mDialog.dismiss();
        } else {

            turnGPSOn();
        }

        // getStringExtra returns null for a missing extra. The outlet id, name and distributor id
        // then stay null, and null is what later requests would carry.
        if (getIntent() != null) {
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("outletName");
            distributorId = getIntent().getStringExtra("distributorId");
            txt_highlight.setText(oultLetName);
            // Tapping the outlet name opens the database browser. gotoDatabaseActivity ignores the
            // tap in non-debuggable builds.
            txt_highlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDatabaseActivity();
                }
            });
        }

        // The stored sales type decides which send button appears. Pre-sales shows Submit, which
        // posts to ADD_ORDER. Direct shows Dispatch, which posts to Add_DISPATCH_ORDER. If the
        // value matches neither, both buttons keep their layout visibility.
        if (Preferences.get(this,Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_PRE_SALES))
        {
            btnSubmit.setVisibility(View.VISIBLE);
            btnDispatch.setVisibility(View.GONE);
        }
        else
        if (Preferences.get(this,Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT))
        {
            btnSubmit.setVisibility(View.GONE);
            btnDispatch.setVisibility(View.VISIBLE);
        }
        // Local rows are shown at once from the device store, while the category request below
        // fills mCatList for the add dialog.
        setListData();

        // The reply is handled in the GET_CATEGORY branch of onResultReceived, which refills
        // mCatList.
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token",Preferences.get(this,Preferences.KEY_TOKEN));
        paramsReq.put("company_id",Preferences.get(this,Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id",Preferences.get(this,Preferences.KEY_USER_ID));
        paramsReq.put("distributor_id",distributorId);
        apiRequest(paramsReq);

    }

    /**
     * The same constant is passed as the URL suffix and as the tag. onResultReceived compares the
     * tag with that constant to pick the branch that parses the reply.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq, Request.Method.POST);
    }

    /**
     * Used by both submitOrder and submitNoOrder. Both replies go through the ADD_ORDER branch,
     * which marks the outlet's rows as sent and returns to HomeActivity.
     */
    private void apiSubmitRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.ADD_ORDER, Constants.ADD_ORDER, paramsReq, Request.Method.POST);
    }  private void apiDispatchRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.Add_DISPATCH_ORDER, Constants.Add_DISPATCH_ORDER, paramsReq, Request.Method.POST);
    }
    /**
     * The caller chooses which category id goes into paramsReq. The log line prints both
     * candidates so either pair can be checked.
     */
    private void apiSubCategory(Map<String, String> paramsReq) {
        System.out.println("CategoryId-" + catId + " UpadteCatID" + updateCatId);
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);
    }
    /**
     * The reply replaces mFilterSKUList when it carries at least one SKU.
     */
    private void apiSKU(Map<String, String> paramsReq) {
        System.out.println("CategoryId-" + catId + " UpadteCatID" + updateCatId);
        System.out.println("SubCategoryId-" + subCatId + " UpadteSubCatID" + updateSubCatId);

        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SKU, Constants.GET_SKU, paramsReq, Request.Method.POST);
    }

    // Copy of the request parameters without the api token, for logging
    private static Map<String, String> paramsForLog(Map<String, String> paramsReq) {
        // The map is copied first so that removing the token for the log leaves it in the map that
        // is sent right after.
        Map<String, String> logParams = new HashMap<>(paramsReq);
        logParams.remove("api_token");
        return logParams;
    }


    /**
     * Every button registered with `this` here must have a case in onClick, or its taps fall to
     * the default case and do nothing.
     */
    public void inIt() {
        whenNoRecord=findViewById(R.id.whenNoRecord);
        et_remark=findViewById(R.id.et_remark);
        whenRecord=findViewById(R.id.whenRecord);
        noorder = (FloatingActionButton) findViewById(R.id.fab_no_order);
        noorder.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnDispatch = (Button) findViewById(R.id.btnDispatch);
        btnDispatch.setOnClickListener(this);
        searchbtn = (ImageView) findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(this);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        orderHistorybtn = (ImageView) findViewById(R.id.orderHistorybtn);
        orderHistorybtn.setOnClickListener(this);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        lblNoOOrder=findViewById(R.id.lblNoOOrder);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        // A vertical linear layout shows the saved order lines one per row. Nested scrolling is
        // turned off for the list.
        LinearLayoutManager lllm = new LinearLayoutManager(this);
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(lllm);
        recyclerList.setNestedScrollingEnabled(false);


        // The add button clears the names carried over from an earlier pick, so the SKU dialog
        // headers and new rows do not show the previous category or subcategory.
        findViewById(R.id.fab_new_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catName = "";
                subCatName = "";
                addOrderDialog();
            }
        });
    }


    /**
     * Rebuilds the visible list from the local store for this outlet. It runs on create, on every
     * resume, after each edit or add, and after a successful ADD_ORDER.
     */
    public void setListData() {
        OrderInsertModel mOrderModelGet = new OrderInsertModel(this);
        // getJson returns the rows for this outlet. Their text is reparsed below into fresh
        // OrderInsertModel objects for the adapter.
        jsonData = mOrderModelGet.getJson(oultLetId).toString();
        System.out.println("jsonDataServer::::::" + jsonData);
        try {
            JSONArray JArray = new JSONArray(jsonData);
            // With rows present, the empty-state views and the no-order button are hidden, so a
            // visit with lines can only be sent through Submit or Dispatch.
            if (JArray.length() > 0) {
                // The list is cleared before refilling, so repeated calls from onResume and after
                // saves do not duplicate rows.
                mList.clear();
                whenNoRecord.setVisibility(View.GONE);
                noorder.setVisibility(View.GONE);
                whenRecord.setVisibility(View.VISIBLE);
                lblNoOOrder.setVisibility(View.GONE);
                for (int i = 0; i < JArray.length(); i++) {
                    JSONObject responseJson = JArray.getJSONObject(i);
                    OrderInsertModel mModel = new OrderInsertModel(this);
                    // These keys must match the ones the store's JSON uses, including the spelling
                    // "quantitiy". A missing key throws JSONException, and the catch below then
                    // switches to the empty state.
                    mModel.setQuantitiy(responseJson.getString("quantitiy"));
                    mModel.setSKU(responseJson.getString("SKU"));
                    mModel.setSubcategory(responseJson.getString("subcategory"));
                    mModel.setCategory(responseJson.getString("category"));
                    mModel.setPkOrderIdLocal(responseJson.getString("pkOrderId"));
                    mModel.setDate(responseJson.getString("date"));
                    mModel.setIsSendTOServer(responseJson.getString("isSendToServer"));
                    mModel.setIsEdited(responseJson.getString("isEdited"));
                    mModel.setCatId(responseJson.getString("categoryId"));
                    mModel.setSubCatId(responseJson.getString("subcategoryId"));
                    mModel.setSKUid(responseJson.getString("SKUId"));
                    mModel.setRemark(responseJson.getString("remark"));
                    // Each row overwrites the remark box, so after the loop it shows the last
                    // row's remark. For rows with remarks "a" then "b", the box ends with "b".
                    et_remark.setText(responseJson.getString("remark"));
                    mList.add(mModel);
                }
                // A new adapter is built on every refresh. It receives this activity and the
                // outlet id as well as the rows.
                mAdapter = new CardviewAddOrderSwipeViewAdapter(mList, this,oultLetId);
                recyclerList.setAdapter(mAdapter);
            } else {
                whenNoRecord.setVisibility(View.VISIBLE);
                whenRecord.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            whenNoRecord.setVisibility(View.VISIBLE);
            noorder.setVisibility(View.VISIBLE);
            whenRecord.setVisibility(View.GONE);
            AlertManager.showAlertDialog(this, getResources().getString(R.string.app_name), "No data found");
            e.printStackTrace();
        }
    }

    /**
     * Passes the same outlet and distributor extras this screen was opened with, so the history
     * screen can work on the same visit.
     */
    public void gotoOrderHistoryActivity() {
        Intent i = new Intent(this, OrderHistoryStepActivity.class);
        i.putExtra("outletId", oultLetId);
        i.putExtra("outletName", oultLetName);
        i.putExtra("distributorId",distributorId);
        startActivity(i);
    }

    /**
     * The database browser is a developer's tool: only a debuggable build opens it.
     */
    public void gotoDatabaseActivity() {
        // FLAG_DEBUGGABLE is one bit of the flags mask. ANDing gives zero for a build not marked
        // debuggable, and the method then returns before starting anything.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
            return;
        Intent i = new Intent(this, AndroidDatabaseManager.class);
        startActivity(i);
    }

    /**
     * The search button reuses gotoDatabaseActivity, so it does nothing in non-debuggable builds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.searchbtn:
                gotoDatabaseActivity();
                break;
            case R.id.orderHistorybtn:
                gotoOrderHistoryActivity();
                break;
            case R.id.btnSubmit:
                // An empty or "0.0" latitude means no fix yet, so the location service is started
                // again. startService does not wait, so submitOrder runs at once with whatever
                // coordinates are current.
                if (HomeActivity.getlatitude.equals("") || HomeActivity.getlatitude.equals("0.0") ) {

                    Intent pushIntent = new Intent(this, LocationByGoogleApiClient.class);
                    startService(pushIntent);
                }


                submitOrder();
                break;

            case R.id.btnDispatch:
                // The same location restart as Submit. submitDispatchOrder also refuses to send
                // while the latitude is still empty.
                if (HomeActivity.getlatitude.equals("") || HomeActivity.getlatitude.equals("0.0") ) {

                    Intent pushIntent = new Intent(this, LocationByGoogleApiClient.class);
                    startService(pushIntent);
                }


                submitDispatchOrder();
                break;
            case R.id.fab_no_order:
                // A no-order visit is sent even without a fix, with whatever coordinates
                // HomeActivity currently holds.
                if (HomeActivity.getlatitude.equals("") || HomeActivity.getlatitude.equals("0.0") ) {

                    Intent pushIntent = new Intent(this, LocationByGoogleApiClient.class);
                    startService(pushIntent);
                }

                submitNoOrder();
                break;
            default:
                break;
        }
    }
    /**
     * Starts HomeActivity without finishing this screen. It is called after every successful
     * ADD_ORDER reply.
     */
    public void gotoHomeActivity() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    /**
     * Sends every pending line for the outlet as one pre-sales order. The product payload comes
     * from getJsonForServerWhileBook and is posted to ADD_ORDER.
     */
    public void submitOrder() {
        OrderInsertModel mOrderModelGet = new OrderInsertModel(this);
        jsonDataServer = mOrderModelGet.getJsonForServerWhileBook(oultLetId).toString();
        System.out.println("jsonDataServer::::::" + jsonDataServer+HomeActivity.getlatitude+
                HomeActivity.getlongitude+new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The test is a substring check on the whole payload text, so any "[]" inside it counts as
        // an empty order and only a toast is shown.
        if (jsonDataServer.contains("[]"))
            Toast.makeText(this, getResources().getString(R.string.please_select_order), Toast.LENGTH_SHORT).show();
        else {
            Map<String, String> paramsReq = new HashMap<>();
            paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
            paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
            paramsReq.put("distributor_id", distributorId);
            paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
            paramsReq.put("product", jsonDataServer);
            paramsReq.put("order_type", "Pre-Sales");
            paramsReq.put("outlet_id", oultLetId);
            // Locale.ENGLISH keeps the yyyy-MM-dd text in ASCII digits whatever the device
            // language is, so the server always gets one date format.
            paramsReq.put("visit_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
            paramsReq.put("latitude", HomeActivity.getlatitude);
            paramsReq.put("longitude", HomeActivity.getlongitude);
            // The remark comes from the shared box that setListData and updateOrderDialog also
            // write into, so it can hold a row's stored remark.
            paramsReq.put("remark", et_remark.getText().toString().trim());
            System.out.println("paramsReq::"+paramsForLog(paramsReq));
            apiSubmitRequest(paramsReq);
        }
    }
    /**
     * Records a visit with no products. It posts to ADD_ORDER with an empty product string and
     * order type "Pre-Sales", with no emptiness check, and the reply takes the same ADD_ORDER
     * branch as a real order.
     */
    public void submitNoOrder() {
        OrderInsertModel mOrderModelGet = new OrderInsertModel(this);
        mOrderModelGet.open();
        jsonDataServer = mOrderModelGet.getJsonForServer(oultLetId).toString();

            Map<String, String> paramsReq = new HashMap<>();
            paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
            paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
            paramsReq.put("distributor_id", distributorId);
            paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
            paramsReq.put("product", "");
            paramsReq.put("order_type", "Pre-Sales");
            paramsReq.put("outlet_id", oultLetId);
            paramsReq.put("visit_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
            paramsReq.put("latitude", HomeActivity.getlatitude);
            paramsReq.put("longitude", HomeActivity.getlongitude);
        System.out.println("paramsReq::"+paramsForLog(paramsReq));
            apiSubmitRequest(paramsReq);
        }

    /**
     * Sends the pending lines as a direct order through the dispatch endpoint, with the payload
     * from getJsonForServer. Unlike submitOrder, it only tests for an empty latitude string, and a
     * value of "0.0" is sent as it is.
     */
    public void submitDispatchOrder() {
        OrderInsertModel mOrderModelGet = new OrderInsertModel(this);
        mOrderModelGet.open();
        jsonDataServer = mOrderModelGet.getJsonForServer(oultLetId).toString();
        // The same "[]" substring test as submitOrder: an empty payload only shows a toast.
        if (jsonDataServer.contains("[]"))
            Toast.makeText(this, getResources().getString(R.string.please_select_order), Toast.LENGTH_SHORT).show();
        else {

            // Without a fix the order is not sent. Location is requested again, with the
            // permission check on API 23 and later, and the user is asked to wait and must tap
            // Dispatch again.
            if (HomeActivity.getlatitude.equals("")) {
                if (Build.VERSION.SDK_INT > 22) {
                    boolean result = Utils.checkPermissionLocation(this);
                    if (result) {
                        startService(new Intent(this, LocationByGoogleApiClient.class));

                    } else {
                        AlertManager.showToast(this, getResources().getString(R.string.pleaseallowlocationpermission));
                    }
                } else {
                    Intent i = new Intent(this, LocationByGoogleApiClient.class);
                    startService(i);
                }
                TastyToast.makeText(this, "Please wait, we are fetching your location", Toast.LENGTH_LONG, 6);
            } else {
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("distributor_id", distributorId);
                paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
                paramsReq.put("product", jsonDataServer);
                // "Direct" and the dispatch endpoint are what separate this from the pre-sales
                // path. The other parameters match submitOrder, except that no remark is sent.
                paramsReq.put("order_type", "Direct");
                paramsReq.put("outlet_id", oultLetId);
                paramsReq.put("visit_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                paramsReq.put("latitude", HomeActivity.getlatitude);
                paramsReq.put("longitude", HomeActivity.getlongitude);
                System.out.println("paramsReq::" + paramsForLog(paramsReq));
                apiDispatchRequest(paramsReq);
            }
        }
    }
    /**
     * Writes one line to the local store, then refreshes the list. With isInserted true a new row
     * is created. Otherwise the row with key pkOrderIdLocal is updated. The dialog passed in, if
     * not null, is dismissed after saving.
     */
    public void addoffline(String catId, String subCatId, String SKUId, String category, String subcategory,
                           String SKU, String quantity, String remark, Dialog dialogEdit, String pkOrderIdLocal,Boolean isInserted) {
        Calendar c = Calendar.getInstance();
        // The second-resolution timestamp becomes the new row's local key. Two inserts in the same
        // second would produce the same text.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String CUrrrentDate = df.format(c.getTime());
        // The yyyy-MM-dd date saved with the row uses the device default locale, unlike the
        // Locale.ENGLISH date sent to the server.
        SimpleDateFormat df0 = new SimpleDateFormat("yyyy-MM-dd");
        String getDate = df0.format(c.getTime());
        OrderInsertModel mOrderInsertModel = new OrderInsertModel(this);
        mOrderInsertModel.open();
        OrderInsertModel setOrder = new OrderInsertModel(this);
        setOrder.setCategory(category);
        setOrder.setSubcategory(subcategory);
        setOrder.setSKU(SKU);
        setOrder.setQuantitiy(quantity);
        setOrder.setCatId(catId);
        setOrder.setSubCatId(subCatId);
        setOrder.setSKUid(SKUId);
        setOrder.setDate(getDate);
        setOrder.setRemark(remark);
        // New rows start as not sent and not edited, owned by the current user and tied to this
        // outlet.
        if (isInserted) {
            setOrder.setIsSendTOServer("0");
            setOrder.setIsEdited("0");
            setOrder.setFkUserId(Preferences.get(this, Preferences.KEY_USER_ID));
            setOrder.setPkOrderIdLocal(CUrrrentDate);
            setOrder.setOutletId(oultLetId);
            mOrderInsertModel.insert(setOrder);
        } else {
            // After an update, isSendToServer is always "0", so the row is pending again. isEdited
            // becomes "1" only when checkIsSendTOServer(pkOrderIdLocal) returns false, and stays
            // "0" when it returns true.
            if (setOrder.checkIsSendTOServer(pkOrderIdLocal)) {
                setOrder.setIsSendTOServer("0");
                setOrder.setIsEdited("0");
            } else {
                setOrder.setIsSendTOServer("0");
                setOrder.setIsEdited("1");
            }
            setOrder.setPkOrderIdLocal(pkOrderIdLocal);
            mOrderInsertModel.update(setOrder);
            mOrderInsertModel.close();
        }
        TastyToast.makeText(this, "Order has been Added", Toast.LENGTH_LONG, TastyToast.SUCCESS);

        if (dialogEdit != null)
            dialogEdit.dismiss();

        setListData();
    }

    /**
     * Saves one SKU line chosen in the SKU dialog. It does not refresh the list, because the Done
     * handler calls setListData once after its loop. A null scheme id is stored as an empty
     * string.
     */
    public void addMultioffline(String catId, String subCatId, String SKUId, String category, String subcategory,
                                String SKU, String quantity, String remark,String scheme_id,int i) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String CUrrrentDate = df.format(c.getTime());
        SimpleDateFormat df0 = new SimpleDateFormat("yyyy-MM-dd");
        String getDate = df0.format(c.getTime());
        OrderInsertModel mOrderInsertModel = new OrderInsertModel(this);
        OrderInsertModel setOrder = new OrderInsertModel(this);
        setOrder.setCategory(category);
        setOrder.setSubcategory(subcategory);
        setOrder.setSKU(SKU);
        setOrder.setQuantitiy(quantity);
        setOrder.setCatId(catId);
        setOrder.setSubCatId(subCatId);
        setOrder.setSKUid(SKUId);
        setOrder.setDate(getDate);
        setOrder.setIsSendTOServer("0");
        setOrder.setRemark(remark);
        if (scheme_id!=null)
        {
            setOrder.setScheme_id(scheme_id);
        }
        else
        {
            setOrder.setScheme_id("");
        }
        // checkOrderNotAdded(outlet, SKU) chooses insert or update, so picking a SKU that already
        // has a line for this outlet updates that line instead of adding a second one.
        if (mOrderInsertModel.checkOrderNotAdded(oultLetId, SKUId)) {
            setOrder.setIsEdited("0");
            // The loop index is appended to the timestamp, so SKUs saved in the same second get
            // different keys. With a 14-digit timestamp T, indexes 0 and 3 give T+"0" and T+"3".
            setOrder.setPkOrderIdLocal(CUrrrentDate+i);
            setOrder.setOutletId(oultLetId);
            setOrder.setFkUserId(Preferences.get(this, Preferences.KEY_USER_ID));
            OrderInsertModel mOrderInserDataModel = new OrderInsertModel(this);
            mOrderInserDataModel.insert(setOrder);
        } else {
            // The update path sets no local key. updateOrder receives only the outlet id, SKU id
            // and new values to find the row.
            OrderInsertModel mOrderUpdateModel = new OrderInsertModel(this);
            setOrder.setIsEdited("1");
            setOrder.setOutletId(oultLetId);
            mOrderUpdateModel.updateOrder(setOrder);
        }

    }

    /**
     * Lists mCatList in a picker. A tap stores the chosen category, resets the subcategory and SKU
     * fields to their hints, and requests subcategories. The reply replaces both mFilterSubCatList
     * and mFilterSKUList.
     */
    public void showCategoryDialog(final TextView txt, final TextView tv_subcategory, final TextView tv_SKU) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // Mode 1 makes the shared adapter list categories. The item click below indexes mCatList
        // by position, so the rows must follow mCatList order.
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(1, mCatList, mFilterSubCatList,
                mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });


        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                txt.setTextColor(Color.BLACK);
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                // In edit mode the new category goes to updateCatId, which addoffline later saves.
                // In add mode it goes to catId.
                if (isUpdate)
                    updateCatId = mCatList.get(position).getCategory_id();
                else catId = mCatList.get(position).getCategory_id();
                // Clearing the subcategory keeps a subcategory from the previous category from
                // being paired with the new one when lines are saved.
                subCatId = "";
                subCatName = "";
                catName = mCatList.get(position).getCat_name();

                txt.setError(null);

                // The add dialog decides "nothing chosen" by comparing field text with these hint
                // strings, so resetting the text is what makes the subcategory and SKU count as
                // unselected again.
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_SKU.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                tv_SKU.setText(getResources().getString(R.string.SKU));

                // The request needs the category id that was just stored, so the isUpdate test is
                // repeated here to read from the same pair.
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token",Preferences.get(AddOrderListActivity.this,Preferences.KEY_TOKEN));
                paramsReq.put("company_id",Preferences.get(AddOrderListActivity.this,Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id",Preferences.get(AddOrderListActivity.this,Preferences.KEY_USER_ID));
                if (isUpdate)
                    paramsReq.put("category_id",updateCatId);
                else    paramsReq.put("category_id",catId);
                paramsReq.put("distributor_id",distributorId);

                System.out.println("paramsReq"+paramsForLog(paramsReq));
                apiSubCategory(paramsReq);
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Lists mFilterSubCatList in a picker. A tap stores the subcategory, requests the SKUs for the
     * category and subcategory pair, and resets the SKU field to its hint.
     */
    public void showSubCategoryDialog(final TextView txt,  final TextView tv_SKU) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // Mode 2 makes the shared adapter list subcategories, matching the position lookup into
        // mFilterSubCatList below.
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(2, mCatList, mFilterSubCatList,
                mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });


        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());

                txt.setError(null);
                // subCatId is written in both modes. In edit mode the branch below also writes
                // updateSubCatId, so both hold the same value.
                subCatId = mFilterSubCatList.get(position).getSubcategory_id();

                if (isUpdate)
                    updateSubCatId = mFilterSubCatList.get(position).getSubcategory_id();
                else  subCatId = mFilterSubCatList.get(position).getSubcategory_id();

                subCatName = mFilterSubCatList.get(position).getSubcategory_name();

                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token",Preferences.get(AddOrderListActivity.this,Preferences.KEY_TOKEN));
                paramsReq.put("company_id",Preferences.get(AddOrderListActivity.this,Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id",Preferences.get(AddOrderListActivity.this,Preferences.KEY_USER_ID));
                paramsReq.put("distributor_id",distributorId);
                // The parent category and chosen subcategory go as parent_category_id and
                // category_id. In edit mode they come from the update pair, so a row keeps its own
                // category even when catId holds something else.
                if (isUpdate) {
                    paramsReq.put("parent_category_id", updateCatId);
                    paramsReq.put("category_id", updateSubCatId);
                } else {
                    paramsReq.put("parent_category_id",catId);
                    paramsReq.put("category_id",subCatId);
                }

                System.out.println("SKU paramsReq"+paramsForLog(paramsReq));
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
     * Shows the SKUs of mFilterSKUList with the current category and subcategory names as headers.
     * Done saves every SKU whose order value is non-zero, then closes both this dialog and the add
     * dialog.
     */
    public void showSKUDialog(final TextView txt) {
        final Dialog dialogSKU = new Dialog(this);
        dialogSKU.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSKU.setContentView(R.layout.sku_dialog);
        final RecyclerView dialog_recyclerList = dialogSKU.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = dialogSKU.findViewById(R.id.txtCancel);
        TextView tv_cat = dialogSKU.findViewById(R.id.tv_cat);
        tv_cat.setText(catName);
        TextView tv_subcat = dialogSKU.findViewById(R.id.tv_subcat);
        tv_subcat.setText(subCatName);
        Button btn_done = dialogSKU.findViewById(R.id.btn_done);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        ImageView imgCancel = (ImageView) dialogSKU.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSKU.dismiss();
            }
        });
        // The adapter receives the same list instance that Done reads, so what the adapter holds
        // for each SKU is what gets saved.
        CardViewCommonSKUAdapter mCardViewCommonAdapter = new CardViewCommonSKUAdapter(mFilterSKUList, this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogSKU.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSKU.dismiss();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each order value must be an integer string, because parseInt throws on anything
                // else. The value is "0" for any SKU the user left alone, so those are skipped.
                if (mFilterSKUList != null) {
                    for (int i = 0; i < mFilterSKUList.size(); i++) {
                        if (mFilterSKUList.get(i).getOrderValue() != null) {
                            int qty = Integer.parseInt(mFilterSKUList.get(i).getOrderValue());
                            if (qty != 0)
                                addMultioffline(catId, subCatId,
                                        mFilterSKUList.get(i).getId(),
                                        catName, subCatName, mFilterSKUList.get(i).getSku_name(),
                                        mFilterSKUList.get(i).getOrderValue(), et_remark.getText().toString().trim(),mFilterSKUList.get(i).getScheme_id(),i);

                        }
                    }

                    dialogSKU.dismiss();
                    // This closes the add dialog held in the dialogEdit field, which
                    // addOrderDialog created.
                    dialogEdit.dismiss();
                }
                // The list is refreshed once after all SKUs are written, because addMultioffline
                // does not refresh it itself.
                setListData();
            }
        });
    }


    /**
     * A null or empty reply is ignored. Each branch below checks "status". When it is false and
     * "result" equals "Unauthorized", the login screen is opened without finishing this one. The
     * outer catch turns any other runtime failure into a toast.
     */
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        if (response == null || response.equals("")) {

        } else {
            try


            {
            // Categories are replaced only when the reply has at least one. An empty category_list
            // leaves the earlier list in place.
            if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                try {
                    JSONObject resultObj = new JSONObject(response.toString());

                    if (resultObj.getBoolean("status")) {
                        JSONObject getresultObj = resultObj.getJSONObject("result");
                        JSONArray JArray = getresultObj.getJSONArray("category_list");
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
                    } else {
                        if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(this, UserLoginActivity.class);
                            startActivity(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both lists are cleared before parsing, because this reply carries the SKUs of the
            // whole category besides its subcategories. SKUs can therefore be picked even when no
            // subcategory is chosen.
            if (tag_json_obj.equals(Constants.GET_SUBCATEGORY)) {
                try {
                    JSONObject resultObj = new JSONObject(response.toString());
                    if (resultObj.getBoolean("status")) {
                        mFilterSubCatList.clear();
                        mFilterSKUList.clear();
                        JSONObject getresultObj = resultObj.getJSONObject("result");
                        JSONArray JArray = getresultObj.getJSONArray("category_list");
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
                        if (JSKUArray.length() > 0) {
                            for (int i = 0; i < JSKUArray.length(); i++) {
                                JSONObject responseJson = JSKUArray.getJSONObject(i);
                                SKUModelList mModel = new SKUModelList();
                                mModel.setSku_name(responseJson.getString("sku_name"));

                                mModel.setStock_qty(responseJson.getString("stock_qty"));
                                mModel.setId(responseJson.getString("id"));
                                // Every SKU starts with order value "0", which the Done loop
                                // treats as not ordered.
                                mModel.setOrderValue("0");


                                // scheme_list must be present on every SKU. A missing key throws
                                // JSONException, which stops the parse and leaves the lists partly
                                // filled.
                                JSONArray JSchemeArray = responseJson.getJSONArray("scheme_list");
                                if (JSchemeArray.length()>0) {
                                    ArrayList<SchemeModel> mSchemeModelList=new ArrayList<>();

                                    mModel.setIsSchemeAvaibale(true);
                                for (int sch=0;sch<JSchemeArray.length();sch++) {

                                        JSONObject responseJsonScheme = JSchemeArray.getJSONObject(sch);
                                        SchemeModel mSchemeModel=new SchemeModel();
                                        mSchemeModel.setScheme_name(responseJsonScheme.getString("scheme_name"));
                                        mSchemeModel.setEnd_date(responseJsonScheme.getString("end_date"));
                                        mSchemeModel.setRemarks(responseJsonScheme.getString("remarks"));
                                        mSchemeModel.setId(responseJsonScheme.getString("scheme_id"));
                                        mSchemeModelList.add(mSchemeModel);
                                    // A scheme id is set up front only when exactly one scheme
                                    // exists. With several, it stays unset until showScheme
                                    // records the user's choice, and addMultioffline stores "" for
                                    // a null id.
                                    if (JSchemeArray.length()==1)  mModel.setScheme_id(responseJsonScheme.getString("scheme_id"));
                                    }
                                mModel.setmSchemeList(mSchemeModelList);
                                }
                               else
                                {
                                    mModel.setIsSchemeAvaibale(false);
                                }
                                // In direct sales a SKU is left out when its stock_qty text is
                                // exactly "0". The test compares strings, so "0.0" would still be
                                // listed. Pre-sales lists every SKU.
                                if (Preferences.get(this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT)) {
                                    if (!responseJson.getString("stock_qty").equals("0"))  mFilterSKUList.add(mModel);
                                }
                                else
                                    mFilterSKUList.add(mModel);


                            }

                        }

                    } else {
                        if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(this, UserLoginActivity.class);
                            startActivity(i);
                        } else {
                            // A failed reply that is not "Unauthorized" empties both lists, so
                            // tapping the SKU field then shows "No SKU found".
                            mFilterSubCatList.clear();
                            mFilterSKUList.clear();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Parses SKUs as the subcategory branch does, but never sets a scheme id up front. The
            // list is replaced only when the reply has SKUs, so an empty sku_list keeps the
            // category's SKUs from the earlier reply.
            if (tag_json_obj.equals(Constants.GET_SKU)) {
                try {
                    JSONObject resultObj = new JSONObject(response.toString());
                    if (resultObj.getBoolean("status")) {
                        JSONObject getresultObj = resultObj.getJSONObject("result");
                        JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                        if (JSKUArray.length() > 0) {
                            mFilterSKUList.clear();
                            for (int i = 0; i < JSKUArray.length(); i++) {
                                JSONObject responseJson = JSKUArray.getJSONObject(i);
                                SKUModelList mModel = new SKUModelList();
                                mModel.setSku_name(responseJson.getString("sku_name"));

                                mModel.setStock_qty(responseJson.getString("stock_qty"));
                                mModel.setId(responseJson.getString("id"));
                                mModel.setOrderValue("0");

                                JSONArray JSchemeArray = responseJson.getJSONArray("scheme_list");
                                if (JSchemeArray.length()>0) {
                               ArrayList<SchemeModel> mSchemeModelList=new ArrayList<>();

                               mModel.setIsSchemeAvaibale(true);
                                for (int sch=0;sch<JSchemeArray.length();sch++) {

                                    JSONObject responseJsonScheme = JSchemeArray.getJSONObject(sch);
                                    SchemeModel mSchemeModel=new SchemeModel();
                                    mSchemeModel.setScheme_name(responseJsonScheme.getString("scheme_name"));
                                    mSchemeModel.setEnd_date(responseJsonScheme.getString("end_date"));
                                    mSchemeModel.setRemarks(responseJsonScheme.getString("remarks"));
                                    mSchemeModel.setId(responseJsonScheme.getString("scheme_id"));
                                    mSchemeModelList.add(mSchemeModel);

                                }
                                mModel.setmSchemeList(mSchemeModelList);
                            }
                                else
                                {
                                    mModel.setIsSchemeAvaibale(false);
                                }
                                if (Preferences.get(this, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT)) {
                                    if (!responseJson.getString("stock_qty").equals("0"))  mFilterSKUList.add(mModel);
                                }
                                else
                                    mFilterSKUList.add(mModel);
                            }

                        }

                    } else {
                        if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(this, UserLoginActivity.class);
                            startActivity(i);
                        } else mFilterSKUList.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


          // A result containing "No Product Order" is shown as a toast. Any other successful
          // result marks the outlet's rows through updateIsSendTOServer and reloads the list. In
          // both cases HomeActivity is started afterwards.
          if (tag_json_obj.equals(Constants.ADD_ORDER)) {
              try {
                  JSONObject resultObj = new JSONObject(response.toString());
                  if (resultObj.getBoolean("status")) {
                      String getresultObj = resultObj.getString("result");
                      if (getresultObj.contains("No Product Order"))
                          AlertManager.showToast(AppController.getContext(), getresultObj);
                      else {
                          TastyToast.makeText(this, getResources().getString(R.string.orderhasbeensed), Toast.LENGTH_LONG, TastyToast.SUCCESS);

                          OrderInsertModel mDeleteModel = new OrderInsertModel(this);
                          mDeleteModel.open();
                          // Rows are marked before the list is rebuilt, so the reload already sees
                          // them in their sent state.
                          mDeleteModel.updateIsSendTOServer(oultLetId);
                          mDeleteModel.close();

                          setListData();


                      }
                      gotoHomeActivity();
                  } else {
                      if (resultObj.getString("result").equals("Unauthorized")) {
                          AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                          Intent i = new Intent(this, UserLoginActivity.class);
                          startActivity(i);
                      } else AlertManager.showToast(AppController.getContext(), resultObj.getString("result"));
                  }

              }  catch (JSONException e) {
                  e.printStackTrace();
                  AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.somethingwentwrong));
              }
          }
          // Success marks the outlet's rows, resets the views to the empty state and closes this
          // activity. A JSONException here is only logged, with no toast.
          if (tag_json_obj.equals(Constants.Add_DISPATCH_ORDER)) {
              try {
                  JSONObject resultObj = new JSONObject(response.toString());
                  if (resultObj.getBoolean("status")) {
                      String getresultObj = resultObj.getString("result");
                      if (getresultObj.contains("No Product Order"))
                          AlertManager.showToast(AppController.getContext(), getresultObj);
                      else {
                          TastyToast.makeText(this, getResources().getString(R.string.orderhasbeensed), Toast.LENGTH_LONG, TastyToast.SUCCESS);

                          OrderInsertModel mDeleteModel = new OrderInsertModel(this);
                          mDeleteModel.open();
                          mDeleteModel.updateIsSendTOServer(oultLetId);
                          mDeleteModel.close();
                          setDefaultScreen();
                          finish();
                      }
                  } else {
                      if (resultObj.getString("result").equals("Unauthorized")) {
                          AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                          Intent i = new Intent(this, UserLoginActivity.class);
                          startActivity(i);
                      } else AlertManager.showToast(AppController.getContext(), resultObj.getString("result"));
                  }

              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }
            } catch (Exception e){
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));

            }
        }
    }

    /**
     * Any network failure shows the same string as the outer catch in onResultReceived.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.noaudiofound));

    }
    /**
     * Puts the screen into the no-lines state, showing the no-order button and label. It is used
     * just before finish() after a dispatch.
     */
    public void setDefaultScreen()
    {
        whenNoRecord.setVisibility(View.VISIBLE);
        whenRecord.setVisibility(View.GONE);
        lblNoOOrder.setVisibility(View.VISIBLE);
        noorder.setVisibility(View.VISIBLE);
    }
    /**
     * Add flow. The quantity box is hidden because quantities are typed per SKU in the SKU dialog.
     * The subcategory picker needs a category, and the SKU picker needs a loaded SKU list.
     */
    public void addOrderDialog() {
        isUpdate = false;
        dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.add_order_dialog);
        final TextView tv_category = (TextView) dialogEdit.findViewById(R.id.tv_category);
        final TextView tv_subcategory = (TextView) dialogEdit.findViewById(R.id.tv_subcategory);
        final TextView tv_SKU = dialogEdit.findViewById(R.id.tv_SKU);

        RelativeLayout layout_category = dialogEdit.findViewById(R.id.layout_category);
        RelativeLayout layout_subcategory = dialogEdit.findViewById(R.id.layout_subcategory);
        RelativeLayout layout_SKU = dialogEdit.findViewById(R.id.layout_SKU);

        final EditText et_quantity = dialogEdit.findViewById(R.id.et_quantity);
        et_quantity.setVisibility(View.GONE);

        // A category counts as chosen once the field text no longer equals the category hint
        // string.
        layout_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_category.getText().toString().trim().equals(getResources().getString(R.string.category)))
                    tv_category.setError(REQUIRED);
                else {
                    tv_category.setError(null);
                    showSubCategoryDialog(tv_subcategory, tv_SKU);
                }
            }
        });

        layout_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog(tv_category, tv_subcategory, tv_SKU);
            }
        });

        layout_SKU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mFilterSKUList means no subcategory or SKU reply has filled it yet, or
                // the last one failed.
                if (mFilterSKUList.size() == 0)
                    Toast.makeText(AddOrderListActivity.this, "No SKU found", Toast.LENGTH_SHORT).show();
                else
                    showSKUDialog(tv_SKU);
            }
        });

        ImageView imgCross = (ImageView) dialogEdit.findViewById(R.id.imgCross);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        Button btn_Submit = (Button) dialogEdit.findViewById(R.id.btn_Submit);
        // This button only marks a missing category or SKU. Lines are written by the SKU dialog's
        // Done button.
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_category.getText().toString().trim().equals(getResources().getString(R.string.category)))
                    tv_category.setError(REQUIRED);
                else if (tv_SKU.getText().toString().trim().equals(getResources().getString(R.string.SKU))) {
                    tv_SKU.setError(REQUIRED);
                }
            }
        });

        dialogEdit.show();
    }

    /**
     * Edit flow for one saved row. The drop arrows are hidden and the layouts get no click
     * listeners, so only the quantity and remark can change. The row's ids go into the update*
     * fields that addoffline receives.
     */
    public void updateOrderDialog(final OrderInsertModel mOrderModel) {
        isUpdate = true;
        dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.add_order_dialog);
        final TextView tv_upcategory = (TextView) dialogEdit.findViewById(R.id.tv_category);
        final TextView tv_subcategory = (TextView) dialogEdit.findViewById(R.id.tv_subcategory);
        final TextView tv_SKU = (TextView) dialogEdit.findViewById(R.id.tv_SKU);

        ImageView drop3=dialogEdit.findViewById(R.id.drop3);
        ImageView drop2=dialogEdit.findViewById(R.id.drop2);
        ImageView drop1=dialogEdit.findViewById(R.id.drop1);
        drop3.setVisibility(View.GONE);
        drop2.setVisibility(View.GONE);
        drop1.setVisibility(View.GONE);

        final EditText et_quantity = (EditText) dialogEdit.findViewById(R.id.et_quantity);
        et_quantity.setVisibility(View.VISIBLE);
        updateCatId = mOrderModel.getCatId();
        updateSubCatId = mOrderModel.getSubCatId();
        updateSKUid = mOrderModel.getSKUid();


        tv_upcategory.setText(mOrderModel.getCategory());
        tv_upcategory.setTag(catId);
        tv_upcategory.setTextColor(getResources().getColor(R.color.greyDark));

        tv_SKU.setTag(mOrderModel.getSKUid());
        // A subcategory stored as the literal "Subcategories" is shown in hint colour, and any
        // other value in the normal dark colour.
        if (mOrderModel.getSubcategory().equals("Subcategories"))  {
            tv_subcategory.setText(mOrderModel.getSubcategory());
            tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
        } else {
            tv_subcategory.setText(mOrderModel.getSubcategory());
            tv_subcategory.setTextColor(getResources().getColor(R.color.greyDark));
        }

        tv_SKU.setText(mOrderModel.getSKU());
        tv_SKU.setTextColor(getResources().getColor(R.color.greyDark));
        et_quantity.setText(mOrderModel.getQuantitiy());
        // The remark lives in the activity's shared box, not in the dialog, so editing it here
        // also changes what Submit sends.
        et_remark.setText(mOrderModel.getRemark());


        ImageView imgCross = (ImageView) dialogEdit.findViewById(R.id.imgCross);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        Button btn_Submit = (Button) dialogEdit.findViewById(R.id.btn_Submit);
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving is local, yet this check blocks it while offline and only shows a
                // no-internet toast.
                if (CheckConnection.isNetworkAvailable(AddOrderListActivity.this)) {
                    if (tv_upcategory.getText().toString().trim().equals(getResources().getString(R.string.category)))
                        tv_upcategory.setError(REQUIRED);
                    else if (tv_SKU.getText().toString().trim().equals(getResources().getString(R.string.SKU)))
                        tv_SKU.setError(REQUIRED);
                    else if (et_quantity.getText().toString().trim().equals(""))
                        et_quantity.setError(REQUIRED);
                    else {
                        // The quantity must be an integer string, because parseInt throws
                        // otherwise. A value of 0 is rejected. String.valueOf normalises the text,
                        // so "007" is saved as "7".
                        int qty = Integer.parseInt(et_quantity.getText().toString().trim());
                        if (qty == 0)
                            et_quantity.setError(REQUIRED);
                        else {
                            String category = tv_upcategory.getText().toString().trim();
                            String subcategory = tv_subcategory.getText().toString().trim();
                            String SKU = tv_SKU.getText().toString().trim();
                            String quantity = String.valueOf(qty);
                            String getRemark = et_remark.getText().toString().trim();

                            // isInserted false plus the row's own local key make addoffline update
                            // this row rather than add a new one.
                            addoffline(updateCatId, updateSubCatId,
                                    updateSKUid, category,
                                    subcategory, SKU,
                                    quantity, getRemark, dialogEdit,mOrderModel.getPkOrderIdLocal(),false);

                        }
                    }
                } else {
                    Toast.makeText(AddOrderListActivity.this, getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });


        dialogEdit.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            // A grant for this request code starts the location service. A denial runs
            // checkPermissionLocation again. Both branches return.
            case 124: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (requestCode == 124)
                        startService(new Intent(this, LocationByGoogleApiClient.class));


                } else {

                    Utils.checkPermissionLocation(this);
                }
                return;
            }

        }
    }
    /**
     * Shows the GPS prompt. Enable opens the system location settings for the result code
     * REQUEST_GPS. The dismiss listener rechecks GPS and calls this method again while GPS is
     * still off, so the prompt comes back until GPS is enabled.
     */
    public void turnGPSOn() {

        mDialog.setContentView(R.layout.popup_gps);

        TextView tvEnable=(TextView) mDialog.findViewById(R.id.tvEnable);
        mDialog.show();
        tvEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent,REQUEST_GPS);

            }
        });

        // The listener is attached again on each call. When GPS is on, the dismiss inside it acts
        // on a dialog that is already closing, so the loop ends.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

                Boolean gps_enabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

                if (gps_enabled) {
                    //Alert dismiss..//
                    mDialog.dismiss();
                } else {

                    turnGPSOn();
                }
            }
        });

    }
    /**
     * On return from location settings, the location service restarts if permission is held, and
     * the prompt closes if GPS is now on. If GPS is still off, the prompt stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GPS) {
            if (Utils.checkPermissionLocation(this)){
                startService(new Intent(this, LocationByGoogleApiClient.class));
            }

            //Dismiss the alert once GPS is enabled..//
            LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

            Boolean gpsenabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

            if (gpsenabled) {
                //Alert dismiss..//
                if (mDialog!=null) mDialog.dismiss();
            }
        }
    }

    /**
     * Reloads the lines whenever the screen comes back. On first launch this runs right after
     * onCreate, which has already loaded them once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setListData();
    }
    /**
     * Lets the user pick one scheme for the SKU at index pos of mFilterSKUList. The tapped
     * position indexes that SKU's scheme list, so kList must be in the same order. The id is
     * stored on the SKU and saved by the Done handler.
     */
    public void showScheme(ArrayList<String>kList,final int pos) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView  dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        CardviewCommonString mAdapter = new CardviewCommonString(kList, this);
        dialog_recyclerList.setAdapter(mAdapter);
        dialogEdit.show();


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });


        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // str_scheme_id keeps the last pick across calls, while the value stored on the
                // SKU is what addMultioffline saves.
                str_scheme_id=mFilterSKUList.get(pos).getmSchemeList().get(position).getId();

                mFilterSKUList.get(pos).setScheme_id(str_scheme_id);
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));






    }
    /**
     * Reads a one-off fix from GPSTracker and shows the coordinates in a toast. When no location
     * source is available it shows the tracker's settings alert.
     */
    public void getLocation() {
        GPSTracker gps = new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation()){

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            // \n is for new line
            Toast.makeText(getApplicationContext(), "Your Location is - \nLat: "
                    + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();
        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }
}
