/*
 * Shows six KPI figures for one user, fetched by a single POST when the view is created. The user
 * and role come from the fragment arguments when present, and the title is then the passed user
 * name. Otherwise the stored user and role are used under the dashboard title. A status-true
 * response fills each text view from the matching result field; a false status, a parse error or a
 * network error shows a message.
 */
package com.garletia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.HomeActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ASMMyKpiFragment extends Fragment implements IApiResponse {
    /**
     * Filled once from the result object; each view shows one field as sent, with no formatting.
     */
    TextView value_ordersr,value_sales_distributor,
            value_sales_per_outlet,value_sales_per_team;
    TextView value_sales,value_target;

    /**
     * Ids of the user whose figures are asked for, set in onCreateView before the request.
     */
    String user_id,role_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.asm_my_kpi, container, false);
        // Arguments are read for user_id, user_name and role_id; a bundle without a key leaves
        // that value null.
        Bundle mBundle=getArguments();
        if (mBundle != null) {
            user_id = mBundle.getString("user_id");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mBundle.getString("user_name"));
            role_id = mBundle.getString("role_id");
        }
        else {
            user_id = Preferences.get(getActivity(), Preferences.KEY_USER_ID);
            role_id = Preferences.get(getActivity(), Preferences.KEY_USER_ROLE_ID);
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.dashboard));
        }
            // Views are looked up before the request so the result handler has them.
            init(view);

        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id",user_id);
        paramsReq.put("role_id",role_id);
        apiRequest(paramsReq);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back is consumed on key-down, so the press goes no further than this view while
                // it has focus.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    return true;
                }
                return false;
            }
        } );
        return view;
    }

    public void init(View view){

        value_ordersr=view.findViewById(R.id.value_ordersr);
        value_sales_distributor=view.findViewById(R.id.value_sales_distributor);
        value_sales_per_outlet=view.findViewById(R.id.value_sales_per_outlet);
        value_sales_per_team=view.findViewById(R.id.value_sales_per_team);
        value_sales= view.findViewById(R.id.value_sales);
        value_target=view.findViewById(R.id.value_target);

    }

    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // Uses the request form without a page, and the ASM_KPI tag is what onResultReceived
        // checks.
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.ASM_KPI, Constants.ASM_KPI, paramsReq, Request.Method.POST);
    }


    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.ASM_KPI)) {

                    try {
                        JSONObject resultObj = new JSONObject(response.toString());

                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            // result is read as text and parsed again as an object, so a result
                            // that is not a JSON object throws and ends in the failure message.
                            JSONObject getresultJson = new JSONObject(resultObj.getString("result"));
                            value_ordersr.setText(getresultJson.getString("order_per_sr"));
                            value_sales_distributor.setText(getresultJson.getString("sales_dispatch_per_distributor"));
                            value_sales_per_outlet.setText(getresultJson.getString("sales_per_outlet"));
                            value_sales_per_team.setText(getresultJson.getString("sales_per_team"));
                            // target_value goes to value_target and productive_value goes to
                            // value_sales.
                            value_target.setText(getresultJson.getString("target_value"));
                            value_sales.setText(getresultJson.getString("productive_value"));

                        }
                        else
                            AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.somethingwentwrong));
                    } catch (JSONException e) {
                        // Parse errors, including a missing field, show a generic failure; fields
                        // set before the failing one keep their new text.
                        e.printStackTrace();
                        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.somethingwentwrong));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error shows a message and leaves the figures as they were.
        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
    }
}
