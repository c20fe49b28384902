/*
 * The form is built from index-aligned keys and view ids, filled from the arguments, plus four
 * pickers whose lists come from one GET_OUTLET_APPEARING request sent as the view is created.
 * onResultReceived routes by tag: the lists answer fills the pickers, and any other successful
 * answer belongs to a save, which then opens HomeActivity or finishes the host. Whether the form
 * adds or edits is decided afresh each time from the "id" argument, so submit and the answer
 * handling always agree. The static helpers are shared with ASMAddTrackDataFragment.
 */
package com.garletia.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.RecyclerItemClickListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.CommonAdapter;
import com.garletia.model.AreaModel;
import com.garletia.model.DistributorModel;
import com.garletia.model.OutletTypeModel;
import com.garletia.model.StateModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sales rep's outlet form. Without arguments it adds an outlet (add-outlet-by-sr). Given the
 * outlet's extras as arguments (UpdateOutletActivity), it is filled from them and posts
 * update-outlet with the outlet id. Each picker keeps the chosen id in its tag.
 */
public class AddOutletFragment extends Fragment implements IApiResponse, View.OnClickListener {

    /**
     * The error text set on each empty required view. select clears it again once a picker gets a
     * value.
     */
    private static final String REQUIRED = "Required";
    /** Each key is both the extra UpdateOutletActivity receives and the param that is posted. */
    private static final String[] FIELD_KEYS = {"outlet_name", "owner_name", "mobile", "email", "address", "city", "pin_code"};
    /**
     * FIELD_IDS[i] is the view for FIELD_KEYS[i], and fields follows the same order. onClick
     * refers to email as fields[3], so reordering either array shifts those indexes too.
     */
    private static final int[] FIELD_IDS = {R.id.et_outlet_name, R.id.et_owner_name, R.id.et_mobile, R.id.et_email,
            R.id.et_address, R.id.et_city, R.id.et_pin_code};
    EditText[] fields = new EditText[FIELD_IDS.length];
    TextView tv_state, tv_outlet_type, tv_distributor, tv_area;
    /**
     * The four lists start empty and are appended to by setUpLists. A picker opened before the
     * lists answer arrives shows no rows.
     */
    List<StateModel> mStateList = new ArrayList<>();
    List<OutletTypeModel> mOutletTypeList = new ArrayList<>();
    List<DistributorModel> mDistList = new ArrayList<>();
    List<AreaModel> mAreaList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_outlet, container, false);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            fields[i] = (EditText) view.findViewById(FIELD_IDS[i]);
            // arg gives "" for a missing key, so in add mode every entry starts blank.
            fields[i].setText(arg(FIELD_KEYS[i]));
        }
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_outlet_type = (TextView) view.findViewById(R.id.tv_outlet_type);
        tv_distributor = (TextView) view.findViewById(R.id.tv_distributor);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        // Only the button's label changes here. The request sent on submit is chosen in submit.
        if (!isAdd())
            btn_submit.setText(R.string.update_outlet);
        for (View v : new View[]{tv_state, tv_outlet_type, tv_distributor, tv_area, btn_submit})
            v.setOnClickListener(this);
        // The answer arrives later, after the view is returned. onResultReceived tells it apart
        // from a save's answer by the GET_OUTLET_APPEARING tag.
        new ApiRequest(getActivity(), this).postRequestAceept(Constants.BASE_URL + Constants.GET_OUTLET_APPEARING,
                Constants.GET_OUTLET_APPEARING, sessionParams(getActivity()), Request.Method.POST);
        return view;
    }

    /** The outlet's extra under key when editing, else "". */
    private String arg(String key) {
        // Gives "" when there are no arguments, when the key is absent, or when it maps to null,
        // so callers never see null.
        return getArguments() != null && getArguments().getString(key) != null ? getArguments().getString(key) : "";
    }

    private boolean isAdd() {
        // Extras with id "17" give edit mode; no arguments, no id, or an id of "" give add mode.
        return arg("id").equals("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                // Modes 1 to 4 match the four lists. Only the list for the mode is passed and the
                // others are null, which showPicker relies on when it reads a tapped row.
                showPicker(getActivity(), 1, mStateList, null, null, null, tv_state);
                break;
            case R.id.tv_outlet_type:
                showPicker(getActivity(), 2, null, mOutletTypeList, null, null, tv_outlet_type);
                break;
            case R.id.tv_distributor:
                showPicker(getActivity(), 3, null, null, mDistList, null, tv_distributor);
                break;
            case R.id.tv_area:
                showPicker(getActivity(), 4, null, null, null, mAreaList, tv_area);
                break;
            case R.id.btn_submit:
                // Email (fields[3]) is the only optional field.
                if (checkRequired(fields[0], fields[1], fields[2], fields[4], fields[5], fields[6],
                        tv_outlet_type, tv_state, tv_distributor, tv_area))
                    submit();
                break;
        }
    }

    private void submit() {
        // Starting from sessionParams sends the token, company and user with every save.
        Map<String, String> paramsReq = sessionParams(getActivity());
        for (int i = 0; i < fields.length; i++)
            paramsReq.put(FIELD_KEYS[i], fields[i].getText().toString().trim());
        // Each tag holds the id of the row picked, or the id preselected by setUpLists. Since
        // checkRequired passed, every picker has shown a name.
        paramsReq.put("outlet_type_id", (String) tv_outlet_type.getTag());
        paramsReq.put("state_id", (String) tv_state.getTag());
        paramsReq.put("distributor_id", (String) tv_distributor.getTag());
        paramsReq.put("area_id", (String) tv_area.getTag());
        // The tag is appended to BASE_URL to form the address and is returned to onResultReceived.
        // It is switched to UPDATE_OUTLET in edit mode.
        String tag = Constants.Add_OUTLET;
        if (isAdd()) {
            // A new outlet is placed at the last stored fix.
            paramsReq.put("latitude", Preferences.get(getActivity(), Preferences.KEY_CURRENT_LATITUDE));
            paramsReq.put("longitude", Preferences.get(getActivity(), Preferences.KEY_CURRENT_LONGITUDE));
        } else {
            // An edited outlet keeps its own location.
            paramsReq.put("latitude", arg("latitude"));
            paramsReq.put("longitude", arg("longitude"));
            // The outlet id is sent only in edit mode; an add has no id.
            paramsReq.put("id", arg("id"));
            tag = Constants.UPDATE_OUTLET;
        }
        new ApiRequest(getActivity(), this).postRequestAceept(Constants.BASE_URL + tag, tag, paramsReq, Request.Method.POST);
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        try {
            JSONObject resultObj = new JSONObject(response);
            // A false status is handled the same way for every tag, including the lists request.
            if (!resultObj.getBoolean("status")) {
                showFailure(getActivity(), resultObj.getString("result"));
            } else if (tag_json_obj.equals(Constants.GET_OUTLET_APPEARING)) {
                setUpLists(resultObj.getJSONObject("result"));
            } else {
                TastyToast.makeText(getActivity(), resultObj.getString("result"), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                // isAdd reads the same arguments as submit did, so the branch matches the request
                // that was sent.
                if (isAdd()) {
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    i.putExtra("way2outlet", true);
                    startActivity(i);
                } else {
                    // OutletListForSRFragment reloads in onResume.
                    getActivity().finish();
                }
            }
        } catch (JSONException e) {
            // A malformed answer is ignored: the lists stay as they were, or the save gets no
            // confirmation.
            e.printStackTrace();
        }
    }

    /** Fills the four pick lists; when editing, the outlet's state and type are preselected by id. */
    private void setUpLists(JSONObject result) throws JSONException {
        // Preselection compares each id with the argument. In add mode arg gives "", so nothing is
        // preselected unless a row's id is empty.
        JSONArray a = result.getJSONArray("state_list");
        for (int i = 0; i < a.length(); i++) {
            StateModel m = new StateModel();
            m.setId(a.getJSONObject(i).getString("id"));
            m.setState_name(a.getJSONObject(i).getString("state_name"));
            mStateList.add(m);
            if (m.getId().equals(arg("state_id")))
                select(tv_state, m.getId(), m.getState_name());
        }
        a = result.getJSONArray("outlet_type_list");
        for (int i = 0; i < a.length(); i++) {
            OutletTypeModel m = new OutletTypeModel();
            m.setId(a.getJSONObject(i).getString("id"));
            m.setType_name(a.getJSONObject(i).getString("type_name"));
            mOutletTypeList.add(m);
            if (m.getId().equals(arg("outlet_type_id")))
                select(tv_outlet_type, m.getId(), m.getType_name());
        }
        // Distributor and area are not preselected, so in edit mode these two pickers start empty
        // and must be picked again before checkRequired lets the save through.
        a = result.getJSONArray("distributor_list");
        for (int i = 0; i < a.length(); i++) {
            DistributorModel m = new DistributorModel();
            m.setId(a.getJSONObject(i).getString("id"));
            m.setName(a.getJSONObject(i).getString("name"));
            mDistList.add(m);
        }
        a = result.getJSONArray("area_list");
        for (int i = 0; i < a.length(); i++) {
            AreaModel m = new AreaModel();
            m.setId(a.getJSONObject(i).getString("id"));
            m.setArea_name(a.getJSONObject(i).getString("area_name"));
            mAreaList.add(m);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No toast is shown once the fragment has no view, for example after the user left before
        // the answer came.
        if (getView() != null)
            AlertManager.showToast(getActivity(), getResources().getString(R.string.somethingwentwrong));
    }

    /** api_token, company_id and user_id, which every outlet request sends. */
    static Map<String, String> sessionParams(Context context) {
        // A new map each call, so a caller can add its own params without affecting other
        // requests.
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(context, Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(context, Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(context, Preferences.KEY_USER_ID));
        return paramsReq;
    }

    /** Marks every empty view "Required"; a picker is empty until a row is chosen. */
    static boolean checkRequired(TextView... views) {
        // Every view is checked. With three views where only the second is empty, the second gets
        // the error, the third is still checked, and the result is false.
        boolean valid = true;
        for (TextView v : views) {
            // Trimming makes text of only spaces count as empty.
            if (v.getText().toString().trim().equals("")) {
                v.setError(REQUIRED);
                valid = false;
            }
        }
        return valid;
    }

    /** A false status: "Unauthorized" sends the user to log in, any other text is shown. */
    static void showFailure(Activity activity, String result) {
        // Only the exact text "Unauthorized" leads to login; any other message is shown as a
        // warning toast.
        if (result.equals("Unauthorized")) {
            AlertManager.showToast(AppController.getContext(), activity.getResources().getString(R.string.UnauthorizedUser));
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        } else {
            TastyToast.makeText(activity, result, TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * The id goes into the tag that submit and saveTrip read, the name is shown, and any
     * "Required" error is cleared.
     */
    static void select(TextView txt, String id, String name) {
        txt.setTag(id);
        txt.setText(name);
        txt.setError(null);
    }

    /**
     * Shows the list of CommonAdapter's mode (1 states, 2 outlet types, 3 distributors, 4 areas) in
     * common_dialog, titled with txt's hint; a tap writes the row's name and id into txt.
     */
    static void showPicker(Context context, final int mode, final List<StateModel> states, final List<OutletTypeModel> types,
                           final List<DistributorModel> dists, final List<AreaModel> areas, final TextView txt) {
        // A new dialog is built for each tap on a picker and dismissed after a choice or a cancel.
        final Dialog dialogEdit = new Dialog(context);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.common_dialog);
        RecyclerView dialog_recyclerList = (RecyclerView) dialogEdit.findViewById(R.id.dialog_recyclerList);
        ((TextView) dialogEdit.findViewById(R.id.txtTitle)).setText(txt.getHint());
        dialog_recyclerList.setLayoutManager(new LinearLayoutManager(context));
        dialog_recyclerList.setAdapter(new CommonAdapter(mode, states, types, dists, areas, context));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEdit.dismiss();
            }
        };
        dialogEdit.findViewById(R.id.txtCancel).setOnClickListener(dismiss);
        dialogEdit.findViewById(R.id.imgCancel).setOnClickListener(dismiss);
        dialog_recyclerList.addOnItemTouchListener(new RecyclerItemClickListener(context, dialog_recyclerList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes the list passed for this mode. Any mode other than 1 to
                        // 3 reads areas, so a wrong mode would read a null list.
                        if (mode == 1)
                            select(txt, states.get(position).getId(), states.get(position).getState_name());
                        else if (mode == 2)
                            select(txt, types.get(position).getId(), types.get(position).getType_name());
                        else if (mode == 3)
                            select(txt, dists.get(position).getId(), dists.get(position).getName());
                        else
                            select(txt, areas.get(position).getId(), areas.get(position).getArea_name());
                        // Dismissed only after select has written the choice.
                        dialogEdit.dismiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        dialogEdit.show();
    }
}
