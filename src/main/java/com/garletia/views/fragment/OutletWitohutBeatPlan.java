/*
 * Shows a form where the user picks a distributor and then one of its outlets, and opens the order
 * screen for that outlet. Each resume posts to the outlet-list endpoint; onResultReceived stores
 * the outlets and the distributor firm names and fills the outlet suggestions for the first
 * outlet's firm. Picking a suggestion fills the address and, through getOutletData, the outlet id,
 * distributor id and coordinates kept in fields. The add button needs a non-empty outlet text and
 * id, starts AddOrderListActivity with them and then records the outlet through OutletListSRModel.
 * Choosing a distributor in the dialog clears the picked outlet and rebuilds the suggestions for
 * that firm.
 */
package com.garletia.views.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CardviewCommonString;
import com.garletia.model.OutletListSRModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletWitohutBeatPlan extends Fragment implements IApiResponse,View.OnClickListener {
    RelativeLayout layout_Dateb, layout_dist;
    TextView tv_startDateb,tv_distributor;
    Button btn_add_product;
    AutoCompleteTextView searchOutletKey;
    EditText et_address;
    Calendar calStartDate;
    /**
     * Filled by getOutletData from the picked outlet and read when the order screen is opened and
     * the local row is written. An empty txtOutletId makes the add button show an error instead of
     * continuing.
     */
    String txtOutletName = "", txtOutletId = "", txtDistributorId = "", txtLatitude = "", txtLongitude = "";
    String Json;
    /**
     * Firm names from distributor_list in server order. The distributor dialog shows this same
     * list, so a tapped row's position indexes straight into it.
     */
    List<String> mList = new ArrayList<>();
    CardviewCommonString mCardviewCommonString;
    /**
     * Outlets of the latest non-empty reply; the source for the suggestion rows and for the id
     * lookup by name.
     */
    private List<OutletListSRModel> mOutletListSRModel = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_outlet_without_bp, container, false);
        init(view);
        calStartDate = Utils.getLastMonthDate();
        // Day without a leading zero, full month name and four-digit year, in the device's default
        // locale.
        SimpleDateFormat format1 = new SimpleDateFormat("d MMMM yyyy");
        tv_startDateb.setText(format1.format(calStartDate.getTime()));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // While the root view holds focus, a Back key-down is consumed by returning true; the
        // key-up and all other keys return false and pass on.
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
        // Runs during view creation, so it only acts if the activity already has a focused view.
        hideKeyboard();
        return view;
    }

    /**
     * Turns the server's outlet_list into models, in place of those of an earlier reply, and fills
     * the suggestions for the first outlet's firm. A missing key makes getString throw, which stops
     * the loop; outlets parsed before it stay in the list.
     */
    public void setUpListData(JSONArray JArray) {
        try {
            if (JArray.length() > 0) {
                mOutletListSRModel.clear();
                JSONObject responseJson = null;
                for (int i = 0; i < JArray.length(); i++) {
                    responseJson = JArray.getJSONObject(i);
                    OutletListSRModel mModel = new OutletListSRModel(getActivity());
                    mModel.setId(responseJson.getString("id"));
                    mModel.setAddress(responseJson.getString("address"));
                    mModel.setOutlet_name(responseJson.getString("outlet_name"));
                    mModel.setDistributorId(responseJson.getString("distributor_id"));
                    mModel.setLatitude(responseJson.getString("latitude"));
                    mModel.setLongitude(responseJson.getString("longitude"));
                    mModel.setFirm_name(responseJson.getString("firm_name"));
                    mOutletListSRModel.add(mModel);
                }
                // The suggestions start with the first outlet's firm, while the distributor label
                // is set separately from the first entry of distributor_list in onResultReceived.
                setUpOutletListByDistributor(mOutletListSRModel.get(0).getFirm_name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(View rootView) {
        btn_add_product = (Button) rootView.findViewById(R.id.btn_add_product);
        btn_add_product.setOnClickListener(this);
        layout_Dateb = (RelativeLayout) rootView.findViewById(R.id.layout_Dateb);
        layout_dist = (RelativeLayout) rootView.findViewById(R.id.layout_dist);
        layout_dist.setOnClickListener(this);

        tv_startDateb = (TextView) rootView.findViewById(R.id.tv_startDateb);

        tv_distributor = (TextView) rootView.findViewById(R.id.tv_distributor);
        searchOutletKey = (AutoCompleteTextView) rootView.findViewById(R.id.searchOutletKey);
        et_address = (EditText) rootView.findViewById(R.id.et_address);
        // Suggestion rows read "name, address" (see setUpOutletListByDistributor). A name may hold
        // a comma too, so the stored outlet whose row was picked gives the name and the address.
        searchOutletKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String picked = searchOutletKey.getText().toString().trim();
                String[] s = picked.split(",", 2);
                // An exact match on the whole row replaces the split result; if several stored
                // outlets match, the last one wins, and the split is used only when none does.
                for (OutletListSRModel outlet : mOutletListSRModel)
                    if (picked.equals((outlet.getOutlet_name() + ", " + outlet.getAddress()).trim()))
                        s = new String[]{outlet.getOutlet_name(), outlet.getAddress()};

                txtOutletName = s[0];
                et_address.setText(s[1]);
                // The box is left holding only the name, which is what getOutletData compares
                // against.
                searchOutletKey.setText(txtOutletName);
                getOutletData(txtOutletName);


            }
        });
    }

    /**
     * Scans in list order and takes the first outlet whose name equals outletName exactly, so with
     * two outlets of the same name the earlier one supplies the ids. If none matches, the four
     * fields keep whatever they held before.
     */
    public void getOutletData(String outletName) {
        if (mOutletListSRModel != null && mOutletListSRModel.size() > 0) {
            for (int i = 0; i < mOutletListSRModel.size(); i++) {
                if (mOutletListSRModel.get(i).getOutlet_name().equals(outletName)) {
                    txtOutletId = mOutletListSRModel.get(i).getId();
                    txtDistributorId = mOutletListSRModel.get(i).getDistributorId();
                    txtLatitude = mOutletListSRModel.get(i).getLatitude();
                    txtLongitude = mOutletListSRModel.get(i).getLongitude();
                    break;
                }
            }
        }
    }

    /**
     * The token and user id come from Preferences; the reply arrives in onResultReceived under the
     * OUTLET_LIST tag.
     */
    public void getInitialValueFromServer() {
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        paramsReq.put("is_pagination", "0");
        apiRequest(paramsReq);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the order screen reloads outlets and
        // distributors.
        getInitialValueFromServer();
        // Focus is requested again so the Back key listener below receives key events after the
        // fragment comes back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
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
    }

    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // The endpoint constant doubles as the tag, which onResultReceived compares to route the
        // reply.
        apiRequest.postRequest(Constants.BASE_URL + Constants.OUTLET_LIST, Constants.OUTLET_LIST, paramsReq, Request.Method.POST);
    }

    /* Result Response */
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null or empty reply is ignored without any message.
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.OUTLET_LIST)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status == true) {
                            JSONObject getresultObj = resultObj.getJSONObject("result");
                            // A missing outlet_list throws JSONException, caught by the inner
                            // handler, so the distributor list is then not read either.
                            JSONArray JArray = getresultObj.getJSONArray("outlet_list");
                            if (JArray.length() > 0) {
                                setUpListData(JArray);
                            }
                            // Read only after the outlets are applied; an error from here on is
                            // caught by its own handler, so the outlet suggestions already set
                            // stay.
                            JSONArray JDistArray = getresultObj.getJSONArray("distributor_list");
                            try {
                                JSONObject responseJson = null;
                                if (JDistArray.length() > 0) {
                                    // The old names are cleared only when the new array is
                                    // non-empty, so an empty distributor_list keeps the previous
                                    // names.
                                    mList.clear();
                                    for (int i = 0; i < JDistArray.length(); i++) {
                                        responseJson = JDistArray.getJSONObject(i);
                                        mList.add(responseJson.getString("firm_name"));
                                    }
                                    if (mList.size() > 0) {
                                        tv_distributor.setText(mList.get(0));
                                    }
                                    mCardviewCommonString = new CardviewCommonString(mList, getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (resultObj.getString("result").equals("Unauthorized")) {
                            AlertManager.showToast(AppController.getContext(),
                                    getResources().getString(R.string.UnauthorizedUser));
                            Intent i = new Intent(getActivity(), UserLoginActivity.class);
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The toast needs the fragment's resources, so it is shown only while the view
                // exists.
                if (getView() != null)
                    AlertManager.showToast(getActivity(), getResources().getString(R.string.somethingwentwrong));
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network error shows a toast if the view still exists; nothing is retried.
        if (getView() != null)
            AlertManager.showToast(getActivity(), getResources().getString(R.string.noaudiofound));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_dist:
                showDistributoDialog(tv_distributor);
                break;

            case R.id.btn_add_product:
                // First check: nothing typed or picked. Second check: text is present but no
                // outlet id was set, which happens after a distributor change clears it or when
                // text was typed without picking a suggestion.
                if (searchOutletKey.getText().toString().equals("")) {
                    searchOutletKey.setFocusable(true);
                    searchOutletKey.setError(getActivity().getResources().getString(R.string.please_select_outlet));
                } else {
                    if (txtOutletId.toString().equals("")) {
                        searchOutletKey.setError(getActivity().getResources().getString(R.string.please_select_valid_outlet));
                    } else {
                        gotoAddOrderActivity();
                    }
                }
                break;
        }
    }

    public void gotoAddOrderActivity() {
        // Latitude and longitude are not passed to the order screen; they are only written to the
        // local row below.
        Intent i = new Intent(getActivity(), AddOrderListActivity.class);
        i.putExtra("outletId", txtOutletId);
        i.putExtra("outletName", txtOutletName);
        i.putExtra("distributorId", txtDistributorId);
        getActivity().startActivity(i);
        // Runs after startActivity returns, using the same field values.
        addOutletonLocalDB();
    }

    public void addOutletonLocalDB() {
        final Calendar c = Calendar.getInstance();
        // The local key is the current time to the second as 14 digits, for example year, month,
        // day, hour, minute and second run together; two saves within one second get the same key.
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String setPkUserIdLocal = df.format(c.getTime());
        SimpleDateFormat df0 = new SimpleDateFormat("yyyy-MM-dd");
        String setDate = df0.format(c.getTime());

        // One instance is opened and used for the check and the insert; setOrder only carries the
        // row's values.
        OutletListSRModel mOutletListSRModel = new OutletListSRModel(getActivity());
        mOutletListSRModel.open();
        OutletListSRModel setOrder = new OutletListSRModel(getActivity());
        setOrder.setPkLocalId(setPkUserIdLocal);
        setOrder.setDistributorId(txtDistributorId);
        setOrder.setOutlet_name(txtOutletName);
        setOrder.setId(txtOutletId);
        setOrder.setLatitude(txtLatitude);
        setOrder.setLongitude(txtLongitude);
        // The row is inserted only when checkAlreadyInserted returns true for this outlet id and
        // the stored user id.
        if (mOutletListSRModel.checkAlreadyInserted(txtOutletId, Preferences.get(getActivity(), Preferences.KEY_USER_ID))) {
            mOutletListSRModel.insert(setOrder, getActivity());
        }
    }

    /**
     * txt is the label that receives the chosen firm name; both the cancel text and the close
     * image only dismiss the dialog.
     */
    public void showDistributoDialog(final TextView txt) {
        final Dialog dialogEdit;
        dialogEdit = new Dialog(getActivity());
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);

        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        TextView txtCancel = (TextView) dialogEdit.findViewById(R.id.txtCancel);
        TextView txtTitle = (TextView) dialogEdit.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.select_distributor);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recyclerList.setLayoutManager(mManager);
        ImageView imgCancel = (ImageView) dialogEdit.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });
        // A new adapter is built over mList on each opening, so the dialog shows the names of the
        // latest reply.
        CardviewCommonString mCardViewCommonAdapter = new CardviewCommonString(mList, getActivity());
        dialog_recyclerList.setAdapter(mCardViewCommonAdapter);
        dialogEdit.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        });

        dialog_recyclerList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), dialog_recyclerList,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // The outlet text, address, outlet id and distributor id are
                                // cleared so an outlet from the previous distributor is not
                                // carried over; the new suggestions below only contain outlets of
                                // the chosen firm.
                                searchOutletKey.setText("");
                                et_address.setText("");
                                txtOutletId = "";
                                txtDistributorId = "";
                                setUpOutletListByDistributor(mList.get(position));
                                // The label is set to black and its error cleared, so a chosen
                                // firm looks like a filled field.
                                txt.setTextColor(Color.BLACK);
                                txt.setText(mList.get(position));

                                txt.setError(null);
                                dialogEdit.dismiss();


                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        })
        );

    }

    public void setUpOutletListByDistributor(String name) {
        // With no stored outlets the adapter is left as it was, so earlier suggestions stay.
        if (mOutletListSRModel.size() > 0) {
            ArrayList<String> listdata = new ArrayList<>();
            for (int i = 0; i < mOutletListSRModel.size(); i++) {
                if (mOutletListSRModel.get(i).getFirm_name().equals(name)) {
                    // Firm names must match exactly. Each row reads name, comma, space, address,
                    // the form the suggestion click handler splits and compares.
                    listdata.add(mOutletListSRModel.get(i).getOutlet_name() + ", " + mOutletListSRModel.get(i).getAddress());
                }
            }
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listdata);
            searchOutletKey.setAdapter(adapter);
            // A threshold of 1 shows matching suggestions after the first typed character.
            searchOutletKey.setThreshold(1);
            // The list handed to the adapter is then rebuilt from a HashSet, which drops duplicate
            // rows and leaves their order unspecified.
            HashSet hs = new HashSet();
            hs.addAll(listdata);
            listdata.clear();
            listdata.addAll(hs);
        }
    }

    public void hideKeyboard() {
        // Uses the activity's currently focused view for the window token; with no focused view
        // nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
