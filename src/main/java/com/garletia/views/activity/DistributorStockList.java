/*
 * Shows the stock list for one distributor, with a right-side drawer that filters it by category
 * and subcategory. Category, subcategory and stock-list requests all go through ApiRequest, and
 * onResultReceived sends each reply to its handler by its tag constant. The list loads one page at
 * a time: scrolling near the end requests the next page, and setUpListData advances page and
 * re-arms loading only after a successful reply. The filter state lives in catId and subCatId, and
 * each page request reads them, so a chosen filter also applies to every later page. Sync clears
 * both and starts again at page 0.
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
import android.util.Log;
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
import com.garletia.adapter.DistributorStockAdapter;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.DistributorStockModel;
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
 * Acts as the click listener for its own views and as the callback for every API reply it starts.
 */
public class DistributorStockList extends AppCompatActivity implements View
        .OnClickListener, IApiResponse {

    private DrawerLayout mDrawerLayout;
    Boolean isDrawerEnable = false;
    private ActionBarDrawerToggle mDrawerToggle;
    String Json;
    DistributorStockAdapter mDistributorStockAdapter;
    RecyclerView recyclerList;
    RelativeLayout progressbarrel;
    ImageView backbtn;
    TextView txtOutletname, tv_cat, tv_sub;
    ImageView syncBtn, filterbtn;
    /**
     * An empty string means no filter. getInitialValueFromServer sends parent_category_id or
     * category_id only when the value is non-empty. distributorId comes from the launching intent.
     */
    String catId = "", subCatId = "", distributorId = "";
    Button btn_filter;
    RelativeLayout layout_subcategory, layout_cat;

    /**
     * This is the next page to request. It starts at 0, and setUpListData increments it only after
     * a successful list reply. Sync and filter set it back to 0.
     */
    int page = 0;
    /**
     * The adapter is built on this list, so setUpListData clears it or appends to it in place
     * rather than replacing it.
     */
    private List<DistributorStockModel> mDistributorStockModellist = new ArrayList<>();
    private List<AddCategoryModel> mCatList = new ArrayList<>();
    private ArrayList<SubcategoryModel> mSubCatList = new ArrayList<>();
    private ArrayList<SKUModelList> mSKUList = new ArrayList<>();
    /**
     * This list holds the subcategories of the chosen category and is refilled by each
     * GET_SUBCATEGORY reply. mSubCatList is only handed to the category dialog's adapter.
     */
    private ArrayList<SubcategoryModel> mFilterSubCatList = new ArrayList<>();

    /**
     * This gates paging. The scroll listener sets it false when it sends a request, and only a
     * successful list reply sets it true again. While it is false, scrolling requests nothing.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_stcok);
        // inIt must run before the rest of onCreate, because it looks up filterbtn and
        // progressbarrel, which are used later.
        inIt();
        if (getIntent().getExtras() != null) {
            distributorId = getIntent().getStringExtra("distributorId");
            // The first stock page and the category list are requested one after the other without
            // waiting. Their replies can arrive in either order, and the tag keeps them apart.
            getInitialValueFromServer(page);

            Map<String, String> paramsReq0 = new HashMap<>();
            paramsReq0.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
            paramsReq0.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
            paramsReq0.put("distributor_id", getIntent().getStringExtra("distributorId"));
            paramsReq0.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
            apiRequestCategory(paramsReq0);

        } else {
            // Without extras, distributorId stays empty and nothing is requested.
            AlertManager.showAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.somethingwentwrong));
        }
        // mDrawerLayout must be assigned before setDrawerEnable, which calls it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setDrawerEnable(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        btn_filter = (Button) findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        // This replaces the listener that inIt set on filterbtn, so filterbtn clicks toggle the
        // drawer here and never reach onClick.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is unlocked while it is open and locked closed once it closes, so it
                // cannot be swiped open on its own.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    setDrawerEnable(false);
                } else {
                    setDrawerEnable(true);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        layout_subcategory = (RelativeLayout) findViewById(R.id.layout_subcategory);
        layout_subcategory.setOnClickListener(this);

        layout_cat = (RelativeLayout) findViewById(R.id.layout_cat);
        layout_cat.setOnClickListener(this);
        tv_cat = (TextView) findViewById(R.id.tv_cat);
        tv_sub = (TextView) findViewById(R.id.tv_sub);

    }

    /**
     * Builds the stock-list request for getPage from the stored token, company and user, plus the
     * current filters. For example, catId "12" and subCatId "" send parent_category_id=12 and no
     * category_id.
     */
    public void getInitialValueFromServer(int getPage) {
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        paramsReq.put("distributor_id", distributorId);
        paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        paramsReq.put("page", "" + getPage);
        if (!catId.equals(""))
            paramsReq.put("parent_category_id", catId);
        if (!subCatId.equals(""))
            paramsReq.put("category_id", subCatId);
        apiRequest(paramsReq);

    }

    /**
     * The page handed to postRequestAceeptPage is the field, not the map entry. Every caller
     * passes the field, so the two match.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        // The constant passed after the URL is the same one onResultReceived compares against to
        // route the reply.
        apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.GET_DISTRIBUTOR_LIST_STOCK, Constants.GET_DISTRIBUTOR_LIST_STOCK, paramsReq, Request.Method.POST);
    }

    private void apiRequestCategory(Map<String, String> paramsReq0) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq0, Request.Method.POST);
    }

    /**
     * The caller puts the chosen category into category_id. There is no distributor_id here,
     * unlike the category request.
     */
    private void apiSubCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);
    }

    /**
     * Stores the flag and sets the lock mode: unlocked when true, locked closed when false.
     */
    public void setDrawerEnable(Boolean enabled) {
        isDrawerEnable = enabled;
        if (isDrawerEnable) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * Finds the toolbar views, shows the distributor name from the intent, and sets up the
     * vertical list with its paging scroll listener. The adapter is attached later, by
     * setUpListData.
     */
    public void inIt() {
        progressbarrel = (RelativeLayout) findViewById(R.id.progressbarrel);
        syncBtn = (ImageView) findViewById(R.id.syncBtn);
        syncBtn.setOnClickListener(this);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        filterbtn = (ImageView) findViewById(R.id.filterbtn);
        filterbtn.setOnClickListener(this);
        txtOutletname = (TextView) findViewById(R.id.txtOutletname);
        txtOutletname.setText(getIntent().getStringExtra("distributorName"));
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        final LinearLayoutManager mNewsFeedManager = new LinearLayoutManager(this);
        mNewsFeedManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(mNewsFeedManager);
        recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load. Upward scrolls and layout passes with
                // dy 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mNewsFeedManager.getChildCount();
                    totalItemCount = mNewsFeedManager.getItemCount();
                    pastVisiblesItems = mNewsFeedManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // This loads ahead once the last visible row is within five of the end.
                        // For example, 20 rows loaded, 8 visible and the first visible at index 8
                        // gives 16 >= 15, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 5) {
                            // The flag is cleared before the request, so later scroll events
                            // cannot send the same page again while this one is pending.
                            loading = false;
                            Log.v("...", "Last Item Wow !" + page);
                            //Do pagination.. i.e. fetch new data
                            getInitialValueFromServer(page);
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses one stock-list reply and either replaces the rows (page 0) or appends to them (later
     * pages), then advances the page.
     */
    public void setUpListData(String response) {
        try {
            // A missing key or wrong type throws JSONException and ends the parse. Items already
            // added stay in the list, but the adapter is not notified and page and loading are
            // left unchanged.
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {
                JSONObject j = resultObj.getJSONObject("result");
                JSONArray JArray = j.getJSONArray("stock_list");
                // Only the first page replaces the list, even when it is empty; later pages are
                // appended to the same list the adapter already holds.
                if (page == 0)
                    mDistributorStockModellist.clear();
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {
                        // Each item must carry all seven keys read below. Any missing key stops
                        // the whole reply at that item.
                        JSONObject responseJson = JArray.getJSONObject(i);

                        DistributorStockModel mModel = new DistributorStockModel();
                        mModel.setCategory_name(responseJson.getString("parent_category_name"));
                        mModel.setId(responseJson.getString("id"));
                        mModel.setName(responseJson.getString("firm_name"));
                        mModel.setUpdated_at(responseJson.getString("updated_at"));
                        mModel.setSku_name(responseJson.getString("sku_name"));
                        mModel.setCurrent_qty(responseJson.getString("current_qty"));
                        mModel.setSubCatName(responseJson.getString("category_name"));
                        mDistributorStockModellist.add(mModel);
                    }
                }
                if (page == 0) {
                    // On page 0 a new adapter is attached, which also covers the first load when
                    // no adapter exists yet. Later pages only notify the existing one.
                    mDistributorStockAdapter = new DistributorStockAdapter(mDistributorStockModellist, this);
                    recyclerList.setAdapter(mDistributorStockAdapter);
                } else
                    mDistributorStockAdapter.notifyDataSetChanged();

                // Reaching this point is the only way the next page becomes requestable.
                page++;
                loading = true;
                progressbarrel.setVisibility(View.INVISIBLE);
            } else {
                progressbarrel.setVisibility(View.INVISIBLE);
                // A false status on page 0 empties the list and shows a toast. On later pages only
                // the progress view is hidden, and loading stays false, so no more pages are
                // requested.
                if (page == 0 && mDistributorStockModellist != null) {
                    mDistributorStockModellist.clear();
                    mDistributorStockAdapter = new DistributorStockAdapter(mDistributorStockModellist, this);
                    recyclerList.setAdapter(mDistributorStockAdapter);
                    AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));

                }
            }

        } catch (JSONException e) {
            progressbarrel.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            // Sync drops both filters and restarts at page 0, so the reply replaces the list.
            case R.id.syncBtn:
                catId = "";
                subCatId = "";
                page = 0;
                // A page still on its way from scrolling would arrive as page 0 of this reload.
                AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_DISTRIBUTOR_LIST_STOCK);
                getInitialValueFromServer(page);
                break;

            case R.id.layout_cat:
                showCategoryDialog(tv_cat, tv_sub);
                break;

            case R.id.layout_subcategory:
                // A subcategory can only be picked after a category, which is detected by the
                // category label no longer showing its default text.
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))) {
                    tv_cat.setError("Required");
                } else {
                    tv_cat.setError(null);
                    showSubCategoryDialog(tv_sub);
                }
                break;

            case R.id.btn_filter:
                // The error appears only while both labels show their defaults. Because of the
                // check above, a changed subcategory label implies a chosen category.
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category)) && tv_sub.getText().toString().trim().equals(getResources().getString(R.string.subcategory))) {
                    tv_cat.setError("Required");
                } else {
                    System.out.println("catId  " + catId + "subCatId " + subCatId);
                    System.out.println("company_id  " + Preferences.get(this, Preferences.KEY_COMPANY_ID) + "distributorId " + distributorId + " user_id" + Preferences.get(this, Preferences.KEY_USER_ID));
                    // Reset to page 0 so the filtered result replaces the current rows instead of
                    // being appended. A page still on its way from scrolling is dropped.
                    page = 0;
                    AppController.getInstance().getRequestQueue().cancelAll(Constants.GET_DISTRIBUTOR_LIST_STOCK);
                    getInitialValueFromServer(page);
                    setDrawerEnable(false);
                    // Only the labels are reset. catId and subCatId keep their values, so the
                    // filter still applies to later scroll pages until sync clears it.
                    clearPopupData();
                }
                break;

        }
    }

    /**
     * Puts both drawer labels back to their default text and hint colour, which the validation in
     * onClick relies on.
     */
    public void clearPopupData() {
        tv_cat.setText(getResources().getString(R.string.category));
        tv_sub.setText(getResources().getString(R.string.subcategory));
        tv_sub.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_cat.setTextColor(getResources().getColor(R.color.greyHintColor));
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null or empty reply is dropped without any handling, so the progress view and loading
        // flag stay as they were.
        if (response != null && !response.equals(""))
            try {
                // The tag checks are independent ifs, and a reply matches at most one of them.
                if (tag_json_obj.equals(Constants.GET_DISTRIBUTOR_LIST_STOCK)) {
                    setUpListData(response);
                }
                if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            JSONObject j = resultObj.getJSONObject("result");
                            JSONArray JArray = j.getJSONArray("category_list");
                            // The category list is cleared only when the new array has entries,
                            // so an empty reply keeps the previous choices.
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
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            JSONObject j = resultObj.getJSONObject("result");
                            JSONArray JArray = j.getJSONArray("category_list");
                            // Unlike the category list, this one is cleared on every successful
                            // reply, even an empty one, so the dialog never shows a previous
                            // category's subcategories.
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

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a toast is shown. loading stays false and page stays unchanged, so a failed page is
        // not retried by scrolling.
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }

    /**
     * A new dialog is built on every call and lists mCatList as it is at that moment. The list
     * stays empty until the GET_CATEGORY reply arrives.
     */
    public void showCategoryDialog(final TextView txt, final TextView tv_subcategory) {
        final Dialog dialogEdit = new Dialog(DistributorStockList.this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        LinearLayoutManager mManager = new LinearLayoutManager(DistributorStockList.this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        // The category and subcategory dialogs use the same layout and adapter class, differing in
        // the first argument and the list passed.
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(1, mCatList, mSubCatList, mSKUList, DistributorStockList.this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(DistributorStockList.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                catId = mCatList.get(position).getCategory_id();
                // A new category clears the subcategory id and label, so a subcategory from the
                // old category is not sent with the next request.
                subCatId = "";
                txt.setError(null);
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(DistributorStockList.this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(DistributorStockList.this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(DistributorStockList.this, Preferences.KEY_USER_ID));
                paramsReq.put("category_id", catId);
                // The subcategory list is refilled asynchronously. Opening the subcategory dialog
                // before the reply arrives shows whatever mFilterSubCatList held before.
                apiSubCategory(paramsReq);
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Built the same way as the category dialog, but over mFilterSubCatList. The caller only opens
     * it once a category label is set.
     */
    public void showSubCategoryDialog(final TextView txt) {
        final Dialog dialogEdit = new Dialog(DistributorStockList.this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        final RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        LinearLayoutManager mManager = new LinearLayoutManager(DistributorStockList.this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(2, mCatList, mFilterSubCatList, mSKUList, DistributorStockList.this);
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(DistributorStockList.this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());
                txt.setError(null);
                // Only subCatId changes here. The stock list is not reloaded until the filter
                // button is pressed.
                subCatId = mFilterSubCatList.get(position).getSubcategory_id();
                dialogEdit.dismiss();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }
}
