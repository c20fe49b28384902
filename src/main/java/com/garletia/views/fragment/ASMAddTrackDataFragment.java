/*
 * Loads the state list from the server when the view is created and lets the user pick a state.
 * Submit checks the required entries, writes every entry and the picked state id into Preferences,
 * and sets the two static flags the receiver checks before it starts the location service. Nothing
 * is posted from here. Session params, the required check, the picker and failure handling are
 * AddOutletFragment's static helpers, so a change to them changes this screen too.
 */
package com.garletia.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.location.LocationByGoogleApiClient;
import com.garletia.location.PeriodicLocationUpdateBroadCastReceiver;
import com.garletia.model.StateModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.activity.HomeActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.IApiResponse;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My trip": the ASM enters the business visited. The values are saved under the Preferences keys
 * PeriodicLocationUpdateBroadCastReceiver reads, and the location service is started, so the
 * receiver posts add-business-by-asm with the current location.
 */
public class ASMAddTrackDataFragment extends Fragment implements IApiResponse, View.OnClickListener {

    EditText et_client_name, et_owner_name, et_mobile, et_email, et_address, et_city, et_pin_code, et_remark;
    TextView tv_state;
    /**
     * Filled only by onResultReceived. A picker opened before the answer arrives shows no rows,
     * and each answer appends to the list rather than replacing it.
     */
    List<StateModel> mStateList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asm_track, container, false);
        et_client_name = (EditText) view.findViewById(R.id.et_client_name);
        et_owner_name = (EditText) view.findViewById(R.id.et_owner_name);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_pin_code = (EditText) view.findViewById(R.id.et_pin_code);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // Sent each time the view is created. The answer comes back later through
        // onResultReceived, which reads only state_list from it; this is the only request this
        // fragment sends, so the tag is not checked there.
        new ApiRequest(getActivity(), this).postRequestAceept(Constants.BASE_URL + Constants.GET_OUTLET_APPEARING,
                Constants.GET_OUTLET_APPEARING, AddOutletFragment.sessionParams(getActivity()), Request.Method.POST);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                // Mode 1 means states; only that list is passed and the rest are null. The picked
                // id goes into tv_state's tag, which saveTrip stores.
                AddOutletFragment.showPicker(getActivity(), 1, mStateList, null, null, null, tv_state);
                break;
            case R.id.btn_submit:
                // Email and remark are optional.
                if (AddOutletFragment.checkRequired(et_client_name, et_owner_name, et_mobile, et_address, et_city,
                        et_pin_code, tv_state))
                    saveTrip();
                break;
        }
    }

    private void saveTrip() {
        Context context = getActivity();
        // keys and fields are index-aligned: keys[i] stores fields[i], so a new entry must go into
        // both arrays at the same position.
        String[] keys = {Preferences.CLIENT_NAME, Preferences.OWNER_NAME, Preferences.MOBILE, Preferences.EMAIL,
                Preferences.ADDRESS, Preferences.CITY, Preferences.PINCODE, Preferences.REMARK};
        EditText[] fields = {et_client_name, et_owner_name, et_mobile, et_email, et_address, et_city, et_pin_code, et_remark};
        for (int i = 0; i < keys.length; i++)
            Preferences.save(context, keys[i], fields[i].getText().toString().trim());
        // The tag is set only when a row is picked, and checkRequired has already refused an empty
        // state text, so it holds a picked id.
        Preferences.save(context, Preferences.STATE_ID, (String) tv_state.getTag());
        // The receiver saves and posts only while requestGPS is 2, and at most while callAPI <= 3.
        HomeActivity.requestGPS = 2;
        // Restarting the count at 0 gives this trip the receiver's full number of posts, even if
        // an earlier trip used some of them.
        PeriodicLocationUpdateBroadCastReceiver.callAPI = 0;
        if (Utils.checkPermissionLocation(getActivity())) {
            context.startService(new Intent(context, LocationByGoogleApiClient.class));
            TastyToast.makeText(context, getResources().getString(R.string.trip_saved), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            // The form is cleared only once the service is started. Without permission the entries
            // stay, so the user can grant it and submit again.
            for (EditText et : fields)
                et.setText("");
            tv_state.setTag(null);
            tv_state.setText("");
        } else {
            AlertManager.showToast(context, getResources().getString(R.string.pleaseallowlocationpermission));
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        try {
            JSONObject resultObj = new JSONObject(response);
            // A false status carries its message in "result"; showFailure sends "Unauthorized" to
            // the login screen and shows any other text.
            if (!resultObj.getBoolean("status")) {
                AddOutletFragment.showFailure(getActivity(), resultObj.getString("result"));
                return;
            }
            JSONArray a = resultObj.getJSONObject("result").getJSONArray("state_list");
            for (int i = 0; i < a.length(); i++) {
                StateModel m = new StateModel();
                m.setId(a.getJSONObject(i).getString("id"));
                m.setState_name(a.getJSONObject(i).getString("state_name"));
                mStateList.add(m);
            }
        } catch (JSONException e) {
            // A malformed answer leaves mStateList as it was and tells the user nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No toast is shown once the fragment has no view, for example after the user left the
        // screen while the request ran.
        if (getView() != null)
            AlertManager.showToast(getActivity(), getResources().getString(R.string.somethingwentwrong));
    }
}
