/*
 * Collects the filters for an outlet's order history and opens OrderHistoryActivity with them as
 * intent extras. The filters are a date range, which defaults to last month or last week ending
 * today, and an optional category, subcategory and SKU chosen in that order. onCreate posts a
 * category request, and each reply comes back through onResultReceived, which matches it by tag
 * and fills mCatList, mFilterSubCatList or mFilterSKUList. Picking a category requests its
 * subcategories and SKUs, and picking a subcategory requests SKUs for that pair. catId, subCatId
 * and skuId hold the current picks: choosing a higher level clears the lower ones, and launching
 * the filter clears all three. The two date pickers report back through onDateSet, which tells
 * them apart by the tag given when each is shown.
 */
package com.garletia.views.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.garletia.model.AddCategoryModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SubcategoryModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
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

public class OrderHistoryStepActivity extends AppCompatActivity implements View.OnClickListener, IApiResponse, DatePickerDialog.OnDateSetListener {

    ImageView backbtn;
    TextView txtOutletname, tv_startDateb, tv_endDate, tv_cat, tv_sub, tv_sku, tv_distributor, tv_region;
    RadioButton rb_month, rb_week;
    Button btn_filter, btn_last_three;
    RelativeLayout layout_subcategory, layout_cat, layout_SKU, layout_endDate, layout_startDateb;
    DatePickerDialog mEndDatePicker, mStartDatePicker;
    private RadioGroup radioGroup;
    /**
     * Set by setDefaultDate and then changed in place by onDateSet, so it always holds the date
     * shown in the start label.
     */
    private Calendar calStartDate;
    private Calendar calEndDate;
    private DateFormat dateFormat;
    /**
     * The outlet and distributor values come from the launching intent and are forwarded to both
     * follow-up screens. startDate and endDate are filled only when the filter button is pressed.
     */
    String oultLetId = "", oultLetName = "", distributorId = "", startDate = "", endDate = "";
    /**
     * An empty string means nothing was picked at that level, and the filter launch adds an extra
     * only for a non-empty id.
     */
    String catId = "", skuId = "", subCatId = "";
    /**
     * The three lists go to every dialog's adapter. Each dialog's click handler indexes one of
     * them by the clicked row position, so the list must not change while its dialog is open.
     */
    private List<AddCategoryModel> mCatList = new ArrayList<>();
    private ArrayList<SKUModelList> mFilterSKUList = new ArrayList<>();
    private ArrayList<SubcategoryModel> mFilterSubCatList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inIt must run before the intent is read, because it binds txtOutletname, which is set
        // just below, and fills the date labels through setDefaultDate.
        setContentView(R.layout.activity_order_historyy);
        inIt();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        if (getIntent() != null) {
            oultLetId = getIntent().getStringExtra("outletId");
            oultLetName = getIntent().getStringExtra("outletName");
            distributorId = getIntent().getStringExtra("distributorId");
            txtOutletname.setText(oultLetName);
        }

        // get Category
        Map<String, String> paramsReq = new HashMap<>();
        // The reply is handled asynchronously under the GET_CATEGORY tag. Until it arrives
        // mCatList is empty, and the category dialog opens with no rows.
        paramsReq.put("api_token", Preferences.get(this, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(this, Preferences.KEY_COMPANY_ID));
        paramsReq.put("distributor_id", getIntent().getStringExtra("distributorId"));
        paramsReq.put("user_id", Preferences.get(this, Preferences.KEY_USER_ID));
        apiRequestCategory(paramsReq);
    }


    /**
     * Binds the views and sends every click to onClick. It ends with setDefaultDate(true), so the
     * screen opens with the one-month range.
     */
    public void inIt() {
        backbtn = (ImageView) findViewById(R.id.backbtn);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        rb_month = (RadioButton) findViewById(R.id.rb_month);

        rb_week.setOnClickListener(this);
        rb_month.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        txtOutletname = (TextView) findViewById(R.id.txtOutletname);

        layout_subcategory = (RelativeLayout) findViewById(R.id.layout_subcategory);
        layout_subcategory.setOnClickListener(this);
        layout_cat = (RelativeLayout) findViewById(R.id.layout_cat);
        layout_cat.setOnClickListener(this);
        layout_SKU = (RelativeLayout) findViewById(R.id.layout_SKU);
        layout_SKU.setOnClickListener(this);
        layout_endDate = (RelativeLayout) findViewById(R.id.layout_endDate);
        layout_endDate.setOnClickListener(this);
        layout_startDateb = (RelativeLayout) findViewById(R.id.layout_startDateb);
        layout_startDateb.setOnClickListener(this);

        tv_cat = (TextView) findViewById(R.id.tv_cat);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_sku = (TextView) findViewById(R.id.tv_sku);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_startDateb = (TextView) findViewById(R.id.tv_startDateb);


        btn_filter = (Button) findViewById(R.id.btn_filter);
        btn_last_three = (Button) findViewById(R.id.btn_last_three);
        btn_last_three.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        setDefaultDate(true);
    }

    // set default Dates
    public void setDefaultDate(Boolean isMonthSelected) {
        try {
            if (isMonthSelected) {
                calStartDate = Utils.getLastMonthDate();
            } else {
                calStartDate = Utils.getLastWeekDate();
            }
            // A SimpleDateFormat built with no locale uses the device default, so month names
            // follow the device language. The pattern "d" prints a day such as the fifth as "5",
            // with no padding.
            SimpleDateFormat fmtOut = new SimpleDateFormat("d MMMM yyyy");
            System.out.println(calStartDate.getTime());
            tv_startDateb.setText(fmtOut.format(calStartDate.getTime()));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Holds the current time of day as well as the date. Today is also the latest day the
            // end picker allows, which is set each time it opens.
            calEndDate = Calendar.getInstance();
            SimpleDateFormat fmtOut = new SimpleDateFormat("d MMMM yyyy");
            System.out.println(calEndDate.getTime());
            tv_endDate.setText(fmtOut.format(calEndDate.getTime()));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // mStartDatePicker is the one shown under the "dateStartPicker" tag and opens on the start
        // date. mEndDatePicker is shown under "dateEndPicker" and opens on the end date. Both are
        // rebuilt on every call, so toggling week or month also resets what each picker opens on.
        mStartDatePicker = DatePickerDialog.newInstance(OrderHistoryStepActivity.this, calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH), calStartDate.get(Calendar.DAY_OF_MONTH));
        mEndDatePicker = DatePickerDialog.newInstance(OrderHistoryStepActivity.this, calEndDate.get(Calendar.YEAR), calEndDate.get(Calendar.MONTH), calEndDate.get(Calendar.DAY_OF_MONTH));
        // The end picker cannot go earlier than the start date. The start picker gets no limits
        // here.
        mEndDatePicker.setMinDate(calStartDate);
    }


    /**
     * Called after the filter screen is launched. It returns the three labels to their placeholder
     * text and hint colour and empties the ids. The onClick checks treat a category as unpicked
     * only while tv_cat shows the placeholder text, so the label and catId must be reset together.
     * The three lists are kept.
     */
    public void clearPopupData() {
        tv_cat.setText(getResources().getString(R.string.category));
        tv_sub.setText(getResources().getString(R.string.subcategory));
        tv_sku.setText(getResources().getString(R.string.SKU));
        tv_sku.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_sub.setTextColor(getResources().getColor(R.color.greyHintColor));
        tv_cat.setTextColor(getResources().getColor(R.color.greyHintColor));
        catId = "";
        subCatId = "";
        skuId = "";
    }

    /**
     * Each request builds a new ApiRequest with this activity as both context and callback. The
     * second argument is the tag that onResultReceived matches to choose a parser.
     */
    private void apiRequestCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_CATEGORY, Constants.GET_CATEGORY, paramsReq, Request.Method.POST);
    }

    /**
     * Posts the chosen category id and is answered under GET_SUBCATEGORY, whose reply carries both
     * subcategories and SKUs.
     */
    private void apiSubCategory(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SUBCATEGORY, Constants.GET_SUBCATEGORY, paramsReq, Request.Method.POST);
    }

    /**
     * Posts the category and subcategory ids. The GET_SKU reply replaces the SKU list.
     */
    private void apiSKU(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SKU, Constants.GET_SKU, paramsReq, Request.Method.POST);
    }


    @Override
    public void onClick(View v) {
        // Every view registered in inIt routes here, and a view id with no case does nothing.
        switch (v.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;

            case R.id.layout_cat:
                showCategoryDialog(tv_cat, tv_sub, tv_sku);
                break;
            case R.id.layout_subcategory:
                // A category counts as picked when its label differs from the placeholder string,
                // not when catId is set.
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))) {
                    tv_cat.setError("Required");
                    return;
                } else {
                    tv_cat.setError(null);

                }
                // The dialog shows whatever mFilterSubCatList holds at this moment. If the
                // subcategory reply for a new category has not arrived yet, it may be empty or
                // still hold the previous category's entries.
                showSubCategoryDialog(tv_sub, tv_sku);
                break;
            case R.id.btn_filter:
                // setDefaultDate always fills both labels, so these checks fail only while a label
                // still shows its placeholder string.
                if (tv_startDateb.getText().toString().trim().equals(getResources().getString(R.string.startDate))) {
                    tv_startDateb.setError("Required");
                    return;
                }
                if (tv_endDate.getText().toString().trim().equals(getResources().getString(R.string.endDate))) {
                    tv_endDate.setError("Required");
                    return;
                }

                // The labels are parsed back into request values, and the start and end dates pass
                // different flags to Utils.parseDate.
                startDate = Utils.parseDate(tv_startDateb.getText().toString().trim(), true);
                endDate = Utils.parseDate(tv_endDate.getText().toString().trim(), false);
                Intent i = new Intent(this, OrderHistoryActivity.class);
                i.putExtra("outletId", oultLetId);
                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("distributorId", distributorId);
                i.putExtra("oultLetName", oultLetName);
                // catId is sent as parent_category_id and subCatId as category_id, the same naming
                // the SKU request uses in showSubCategoryDialog.
                if (!catId.equals(""))
                    i.putExtra("parent_category_id", catId);
                if (!skuId.equals(""))
                    i.putExtra("sku_id", skuId);
                if (!subCatId.equals(""))
                    i.putExtra("category_id", subCatId);
                startActivity(i);
                // Runs after startActivity, so coming back to this screen shows placeholder
                // filters while the dates stay as they were.
                clearPopupData();
                break;
            case R.id.layout_startDateb:
                // The tag given here is the one onDateSet compares, so the two strings must match.
                mStartDatePicker.show(getFragmentManager(), "dateStartPicker");
                break;
            case R.id.layout_endDate:
                if (tv_startDateb.getText().toString().trim().equals(getResources().getString(R.string.startDate))) {
                    tv_startDateb.setError("Required");
                    return;
                }
                // The limit is set again at each open, so it follows the current day even if the
                // screen stays open for a long time.
                mEndDatePicker.setMaxDate(Calendar.getInstance());
                mEndDatePicker.show(getFragmentManager(), "dateEndPicker");
                break;

            case R.id.layout_SKU:
                if (tv_cat.getText().toString().trim().equals(getResources().getString(R.string.category))) {
                    tv_cat.setError("Required");
                    return;
                } else {
                    tv_cat.setError(null);

                }
                // The SKU list can already be filled by the subcategory reply, so SKUs can be
                // picked with only a category chosen.
                if (mFilterSKUList.size() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.noskufound), Toast.LENGTH_SHORT).show();
                    return;
                }
                showSKUDialog(tv_sku);
                break;
            case R.id.rb_week:
                // Toggling the range rebuilds both dates and both pickers, which drops any dates
                // picked by hand.
                setDefaultDate(false);
                break;
            case R.id.rb_month:
                setDefaultDate(true);
                break;
            case R.id.btn_last_three:
                // Only the outlet and distributor values are passed, and the current filter picks
                // are left untouched. The key spellings must match what the receiving activity
                // reads.
                Intent i1 = new Intent(this, LastThreeOrderActivity.class);
                i1.putExtra("outletId", oultLetId);
                i1.putExtra("oultLetName", oultLetName);
                i1.putExtra("distributorId", distributorId);
                startActivity(i1);
                break;
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null or empty reply is ignored, and the lists keep their contents.
        if (response != null && !response.equals("")) {

            // JSON errors are caught and only logged inside each branch. This outer catch handles
            // any other exception and shows a toast.
            try {
                /*
                 *Get CATEGORY LIST
                */
                if (tag_json_obj.equals(Constants.GET_CATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JArray = getresultObj.getJSONArray("category_list");
                            // The category list is replaced only when the array has entries. An
                            // empty array or a false status keeps the previous categories.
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


                /*
                 *Get SUB CATEGORY LIST
                */
                if (tag_json_obj.equals(Constants.GET_SUBCATEGORY)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            // org.json's getJSONArray throws when the key is absent, and the catch
                            // below then leaves both lists unchanged.
                            JSONArray JArray = getresultObj.getJSONArray("category_list");
                            // The list is always replaced: an empty array means the new category
                            // has no subcategories.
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
                            // If sku_list is missing, the subcategories above have already been
                            // replaced, but the SKU list keeps its old entries.
                            JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                            // As with subcategories, an empty sku_list leaves no SKUs to pick.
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

                /*
                 *Get SKU LIST
                 */

                if (tag_json_obj.equals(Constants.GET_SKU)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            JSONArray JSKUArray = getresultObj.getJSONArray("sku_list");
                            // The SKU list is emptied both here and on a false status, so a failed
                            // lookup leaves no SKUs to pick.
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
                            mFilterSKUList.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Parsed the same way as the category reply: a non-empty category_list replaces
                // mCatList.
                if (tag_json_obj.equals(Constants.LAST_THREE_ORDER)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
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

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the application context from AppController rather than this activity.
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }


    /**
     * Opens the shared common_dialog layout with adapter mode 1. The click handler reads mCatList
     * by row position, and the txt, tv_subcategory and tv_SKU labels it is given are the ones it
     * rewrites.
     */
    public void showCategoryDialog(final TextView txt, final TextView tv_subcategory, final TextView tv_SKU) {
        final Dialog dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);

        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);

        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        // The close icon and the cancel text both just dismiss the dialog, leaving every pick as
        // it was.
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

        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The black text colour and the new label text mark the category as picked for the
                // checks in onClick.
                txt.setTextColor(Color.BLACK);
                txt.setTag(mCatList.get(position).getCategory_id());
                txt.setText(mCatList.get(position).getCat_name());
                catId = mCatList.get(position).getCategory_id();
                // A new category makes any earlier subcategory or SKU pick invalid, so both ids
                // and their labels are reset before new lists are requested.
                subCatId = "";
                skuId = "";
                txt.setError(null);
                tv_subcategory.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_SKU.setTextColor(getResources().getColor(R.color.greyHintColor));
                tv_subcategory.setText(getResources().getString(R.string.subcategory));
                tv_SKU.setText(getResources().getString(R.string.SKU));
                // This request carries no distributor id, unlike the category request in onCreate.
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_USER_ID));
                paramsReq.put("category_id", catId);
                apiSubCategory(paramsReq);
                // The dialog closes right away, and the reply fills mFilterSubCatList and
                // mFilterSKUList later.
                dialogEdit.dismiss();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Uses adapter mode 2. The click handler indexes mFilterSubCatList, so the list must still
     * match what was loaded when the dialog opened.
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

        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(this, dialog_recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSubCatList.get(position).getSubcategory_id());
                txt.setText(mFilterSubCatList.get(position).getSubcategory_name());
                txt.setError(null);
                subCatId = mFilterSubCatList.get(position).getSubcategory_id();
                // Clears the earlier SKU pick because SKUs are now fetched for this category and
                // subcategory pair.
                skuId = "";
                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_TOKEN));
                paramsReq.put("company_id", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_COMPANY_ID));
                paramsReq.put("user_id", Preferences.get(OrderHistoryStepActivity.this, Preferences.KEY_USER_ID));
                paramsReq.put("parent_category_id", catId);
                paramsReq.put("category_id", subCatId);
                apiSKU(paramsReq);
                // The SKU label goes back to the placeholder as soon as the request is sent,
                // before the new SKU list arrives.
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
     * Uses adapter mode 3. This is the last level, so picking a row only records skuId and sends
     * no request.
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
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        CardViewCommonAdapter mCardViewCommonAdapter = new CardViewCommonAdapter(3, mCatList, mFilterSubCatList, mFilterSKUList, this);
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
            public void onItemClick(View view, int position) {
                txt.setTextColor(Color.BLACK);
                txt.setTag(mFilterSKUList.get(position).getId());
                txt.setText(mFilterSKUList.get(position).getSku_name());
                txt.setError(null);
                skuId = mFilterSKUList.get(position).getId();
                dialogEdit.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * A check of 1 means the start date changed, so the end picker's minimum follows it. An end
     * date already earlier than the new start is left as it is. The pattern "dd" pads the day, so
     * the fifth shows as "05", unlike the unpadded labels from setDefaultDate.
     */
    private void update(TextView tv, Calendar cal, int check) {
        if (check == 1)
            mEndDatePicker.setMinDate(cal);
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMMM yyyy");
        tv.setText(fmtOut.format(cal.getTime()));
        tv.setError(null);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                          int monthOfYear, int dayOfMonth) {
        // The tag is the one passed to show in onClick. Either branch may run, and the second
        // check does not depend on the first.
        if (datePickerDialog.getTag().equals("dateStartPicker")) {
            // monthOfYear is zero-based like Calendar's months, so the third month arrives as 2,
            // which is Calendar.MARCH. Calendar.set with year, month and day keeps the existing
            // time-of-day fields.
            calStartDate.set(year, monthOfYear, dayOfMonth);
            update(tv_startDateb, calStartDate, 1);
        }
        if (datePickerDialog.getTag().equals("dateEndPicker")) {
            calEndDate.set(year, monthOfYear, dayOfMonth);
            // A check of 2 only updates the label, because nothing depends on the end date as a
            // limit.
            update(tv_endDate, calEndDate, 2);
        }

    }


}
