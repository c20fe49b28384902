/*
 * Shows the team members returned for the signed-in user as a vertical list. When the view is
 * created, it posts the stored token, user id and role id to the team endpoint and then wires up
 * the list. The reply comes back through onResultReceived, which hands it to setUpListData to fill
 * mList and attach a fresh AsmSRListAdapter. A false status whose text is Unauthorized opens the
 * login screen, and any other false status empties the list and shows a toast. Back-key presses
 * are swallowed while the root view holds focus.
 */
package com.garletia.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.AsmSRListAdapter;
import com.garletia.model.ListModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.HomeActivity;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment is used to showing list of team for AsmRSM.
 */
public class AsmTeamListFragment extends Fragment implements IApiResponse {
    TextView noorder;
    RelativeLayout headerTxt;
    RecyclerView recyclerList;
    /**
     * Backing list for every adapter this fragment creates; rows from a successful reply are added
     * to it, and the empty-data and failure paths clear it.
     */
    private List<ListModel> mList = new ArrayList<>();
    AsmSRListAdapter mAdapter;

    public AsmTeamListFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.asm_sr_list, container, false);
        ((HomeActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.team));
        // setUpListData calls setAdapter on recyclerList, which inIt looks up, so the reply must
        // not be handled before inIt has run.
        getInitialValueFromServer();
        inIt(view);
        // The view has to be focusable and hold focus, or the key listener below never receives
        // key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the back key is consumed, so that press never reaches the
                // activity's back handling; every other key, and the back key's up event, passes
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Get initial data from server for the team list.
     */
    public void getInitialValueFromServer() {
        Map<String, String> paramsReq = new HashMap<String, String>();
        // Token, user id and role id are read from saved preferences at call time, so each request
        // carries the values stored at that moment.
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        paramsReq.put("role_id",Preferences.get(getActivity(), Preferences.KEY_USER_ROLE_ID));
        apiRequest(paramsReq);
    }
    /**
     * Make a request to API.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // The endpoint constant doubles as the request tag passed back to onResultReceived; this
        // fragment ignores the tag because it issues only this one request.
        apiRequest.postRequest(Constants.BASE_URL + Constants.ASM_RSM_TEAM,
                Constants.ASM_RSM_TEAM, paramsReq, Request.Method.POST);
    }
    /**
     * Initialize all views and variable.
     */
    public void inIt(View view){
        headerTxt=(RelativeLayout)view.findViewById(R.id.headerTxt);
        // The header row of the shared list layout is hidden on this screen.
        headerTxt.setVisibility(View.GONE);
        noorder=(TextView)view.findViewById(R.id.noorder);
        recyclerList=(RecyclerView)view.findViewById(R.id.recyclerList);
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(lllm);
    }
    /**
     * Setup list on the basis of result.
     */
    public void setUpListData(String response) {
        // A missing key or a reply that is not JSON throws here, and the catch at the end turns
        // any such exception into the generic error toast.
        try {
            // Expected shape: status plus result, where result holds a data array whose entries
            // each carry id, name, role_id and mobile as strings.
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status == true) {
                // getString on result works whether the server sends an object or a JSON string,
                // because the value is re-parsed into a new JSONObject either way.
                JSONObject resultObjResult = new JSONObject(resultObj.getString("result"));
                JSONArray JArray = new JSONArray(resultObjResult.getString("data"));
                if(JArray.length()>0){
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);
                        ListModel mModel = new ListModel();
                        mModel.setId(responseJson.getString("id"));
                        mModel.setName(responseJson.getString("name"));
                        mModel.setRole_id(responseJson.getString("role_id"));
                        mModel.setMobile(responseJson.getString("mobile"));
                        mList.add(mModel);
                    }
                    // A new adapter is built over the same mList each time instead of notifying
                    // the one already attached.
                    mAdapter =new AsmSRListAdapter(mList,getActivity());
                    recyclerList.setAdapter(mAdapter);
                }else{
                    // An empty data array clears any earlier rows, so the list shows nothing
                    // rather than stale members.
                    if(mList!=null){
                        mList.clear();
                        mAdapter =new AsmSRListAdapter(mList,getActivity());
                        recyclerList.setAdapter(mAdapter);
                    }
                }
            }else {
                System.out.println("Status Else ");
                String message = resultObj.getString("result");
                // The match is exact and case-sensitive; on that reply the login screen is started
                // on top of the current activity without finishing it.
                if(message.equals("Unauthorized")){
                    AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                    Intent i= new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(i);
                }else{
                    // Any other failure text clears the rows and attaches an empty adapter before
                    // the toast, so old entries do not stay on screen.
                    if(mList!=null){
                        mList.clear();
                    }
                    mAdapter = new AsmSRListAdapter(mList, getActivity());
                    recyclerList.setAdapter(mAdapter);
                    AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.noaudiofound));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Catches any exception from parsing or from the view updates, not only JSON errors.
            AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.somethingwentwrong));
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        setUpListData(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network and HTTP failures end up here; the list keeps whatever it showed before.
        AlertManager.showToast(AppController.getContext(),getActivity().getResources().getString(R.string.somethingwentwrong));
    }
}
