/*
 * Posts the stored token and user id to the MTD endpoint once per view creation and shows the
 * answer. The total goes in the button, and the date and ttl rows go in a list; when there are no
 * rows, the noorder text shows instead. onResultReceived parses the answer in place. An
 * Unauthorized result starts UserLoginActivity instead of showing data. A back press that reaches
 * the view is consumed and does nothing.
 */
package com.garletia.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.MTDAdapter;
import com.garletia.model.MTDModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.UserLoginActivity;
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

public class MTDFragment extends Fragment implements IApiResponse {
    String Json;
    RelativeLayout progressbarrel;
    RecyclerView recycler;
    MTDAdapter mMTDAdapter;
    Button btn_total_value;
    TextView noorder;
    /**
     * Cleared and refilled only when an answer brings rows; an empty answer hides the recycler but
     * keeps the old rows in the list.
     */
    private List<MTDModel> mlist = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_mtd, container, false);
        init(view);
        // Sent once when the view is created; nothing here asks again after an error.
        getInitialValueFromServer();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Returning true consumes the back press, so it never reaches the activity
                    // from this view.
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Only the token and user id go in the body, with no page or company id.
     */
    public void getInitialValueFromServer() {

        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        apiRequest(paramsReq);
    }

    public void init(View rootView) {
        btn_total_value = (Button) rootView.findViewById(R.id.btn_total_value);
        progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        noorder = (TextView) rootView.findViewById(R.id.noorder);
        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
    }

    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // Uses postRequest, which carries no page. The MTD tag lets onResultReceived pick out this
        // answer.
        apiRequest.postRequest(Constants.BASE_URL + Constants.MTD, Constants.MTD, paramsReq, Request.Method.POST);
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.MTD)) {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            // result, and the mtd value inside it, are both read as text and then
                            // parsed again.
                            JSONObject resultDataObj = new JSONObject(resultObj.getString("result"));
                            // For example, a total of "1500" makes the button read "Total Value:
                            // 1500".
                            btn_total_value.setText("Total Value: " + resultDataObj.getString("total"));
                            JSONArray JArray = new JSONArray(resultDataObj.getString("mtd"));
                            if (JArray.length() > 0) {
                                noorder.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                // Cleared only once rows are known to exist, so a new answer
                                // replaces the old rows rather than adding to them.
                                mlist.clear();
                                for (int i = 0; i < JArray.length(); i++) {

                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    MTDModel mModel = new MTDModel();

                                    mModel.setDate(responseJson.getString("date"));
                                    mModel.setTtl(responseJson.getString("ttl"));
                                    mlist.add(mModel);
                                }

                                // A new adapter is built for each answer with rows, and the
                                // previous adapter is dropped.
                                mMTDAdapter = new MTDAdapter(mlist, getActivity());
                                recycler.setAdapter(mMTDAdapter);
                                progressbarrel.setVisibility(View.INVISIBLE);
                            } else {
                                progressbarrel.setVisibility(View.INVISIBLE);
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        } else {
                            String message = resultObj.getString("result");
                            // Only the exact text Unauthorized leads to the login screen. This
                            // branch leaves the progress bar and the list views as they were.
                            if (message.equals("Unauthorized")) {
                                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                                Intent i = new Intent(getActivity(), UserLoginActivity.class);
                                startActivity(i);
                            } else {
                                // Any other false status shows the same empty state as an empty
                                // mtd array.
                                progressbarrel.setVisibility(View.INVISIBLE);
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged: the progress bar stays as it was and no
                        // toast appears.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Reached for exceptions that are not JSON errors, such as a null tag, raised
                // while handling the answer above.
                AlertManager.showToast(getActivity(), getActivity().getResources().getString(R.string.noaudiofound));
            }
        }
    }

    /**
     * A network failure only shows a toast; the progress bar and the list are left as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AlertManager.showToast(getActivity(), getActivity().getResources().getString(R.string.noaudiofound));
    }
}
