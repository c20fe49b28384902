/*
 * Fetches the team members under a user and role and shows them in a RecyclerView. onCreate binds
 * the views and takes user_id and role_id from the launching intent, or from Preferences when
 * there is no intent. It then posts them with the stored token to ASM_RSM_TEAM. Every reply,
 * whatever its tag, goes to setUpListData, which reads result.data into ListModel entries in mList
 * and installs a new AsmSRListAdapter. Network errors show an error toast.
 */
package com.garletia.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.AsmSRListAdapter;
import com.garletia.model.ListModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListActivity extends AppCompatActivity implements IApiResponse {

    /**
     * Holds this activity itself; it is set in onCreate before inIt, which needs it for the layout
     * manager.
     */
    Context mContext;

    ImageView backbtn;
    RecyclerView recyclerList;
    TextView noorder;
    TextView txt_highlight;

    /**
     * A successful reply appends here without clearing, so a second success would follow the first
     * one's entries; only the empty and failure branches clear it.
     */
    private List<ListModel> mList = new ArrayList<>();
    AsmSRListAdapter mAdapter;

    String user_id;
    String role_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.asm_sr_list);
        mContext=TeamListActivity.this;
        inIt();

        Intent mIntent=getIntent();
        // The Preferences fallback runs only when getIntent() returns null; an intent that lacks
        // these extras gives null ids instead.
        if(mIntent!=null){
            user_id=mIntent.getStringExtra("user_id");
            role_id=mIntent.getStringExtra("role_id");
            // The user_name extra sets the heading only in the intent branch; the fallback leaves
            // the heading unset.
            txt_highlight.setText(mIntent.getStringExtra("user_name"));
        }else {
            user_id = Preferences.get(mContext, Preferences.KEY_USER_ID);
            role_id = Preferences.get(mContext, Preferences.KEY_USER_ROLE_ID);
        }

        getInitialValueFromServer();

    }


    public void inIt() {

        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        noorder = findViewById(R.id.noorder);
        backbtn = findViewById(R.id.backbtn);
        // Back finishes this activity directly, without going through onBackPressed.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamListActivity.this.finish();
            }
        });
        recyclerList = findViewById(R.id.recyclerList);
        LinearLayoutManager lllm = new LinearLayoutManager(mContext);
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(lllm);
    }


    /**
     * POST body: the token always comes from Preferences, while user_id and role_id come from
     * whichever source onCreate used.
     */
    public void getInitialValueFromServer() {

        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(mContext, Preferences.KEY_TOKEN));
        paramsReq.put("user_id", user_id);

        paramsReq.put("role_id", role_id);

        apiRequest(paramsReq);

    }


    private void apiRequest(Map<String, String> paramsReq) {

        final ApiRequest apiRequest = new ApiRequest(mContext, this);
        // The ASM_RSM_TEAM tag is sent along, but onResultReceived does not check it.
        apiRequest.postRequest(Constants.BASE_URL + Constants.ASM_RSM_TEAM, Constants.ASM_RSM_TEAM, paramsReq, Request.Method.POST);

    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null response throws inside setUpListData's try block and ends in the generic error
        // toast.
        setUpListData(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TastyToast.makeText(mContext, getResources().getString(R.string.somethingwentwrong), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();

    }

    public void setUpListData(String response) {

        try {
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");

            if (status) {
                // result must hold an object with a data array. Both are read as text and parsed
                // again, and a missing key throws into the catch below.
                JSONObject resultObjResult = new JSONObject(resultObj.getString("result"));
                JSONArray JArray = new JSONArray(resultObjResult.getString("data"));

                // An empty data array clears the list and installs an empty adapter, with no
                // message to the user.
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);

                        ListModel mModel = new ListModel();
                        mModel.setId(responseJson.getString("id"));
                        mModel.setName(responseJson.getString("name"));
                        mModel.setRole_id(responseJson.getString("role_id"));
                        mModel.setMobile(responseJson.getString("mobile"));
                        mList.add(mModel);

                    }

                    mAdapter = new AsmSRListAdapter(mList,mContext);
                    recyclerList.setAdapter(mAdapter);

                }
                else {
                    if(mList!=null){
                        mList.clear();
                        mAdapter = new AsmSRListAdapter(mList,mContext);
                        recyclerList.setAdapter(mAdapter);
                    }

                }

            }
            else
            {
                System.out.println("Status Else ");

                // When status is false and the result is "Unauthorized", the login screen opens;
                // this activity stays on the back stack.
                if (resultObj.getString("result").equals("Unauthorized")){

                    AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                    Intent i=new Intent(mContext, UserLoginActivity.class);
                    startActivity(i);
                }
                else {
                    if(mList!=null){
                        mList.clear();
                    }
                    mAdapter = new AsmSRListAdapter(mList,mContext);
                    recyclerList.setAdapter(mAdapter);
                    AlertManager.showToast(AppController.getContext(), mContext.getResources().getString(R.string.noaudiofound));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            AlertManager.showToast(AppController.getContext(), mContext.getResources().getString(R.string.somethingwentwrong));
        }

    }

}
