/*
 * Fetches the user's schemes once when the view is created and lists them. The request posts the
 * stored token and user id, tagged with the schemes endpoint. onResultReceived parses result, read
 * as JSON text, and its schemes array into mList and a new SchemeAdapter, or shows the no-scheme
 * text. An unauthorized reply opens the login screen.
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
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.SchemeAdapter;
import com.garletia.model.SchemeModel;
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

public class SchemeListFragment extends Fragment implements IApiResponse
{
    RecyclerView recycler;
    SchemeAdapter mSchemeAdapter;
    TextView noorder;
    /**
     * Rows shown in the list. The adapter is built over this same object, and it is cleared and
     * refilled on each non-empty reply.
     */
    private List<SchemeModel> mList = new ArrayList<>();
    String Json;

    /**
     * init runs before the request so recycler and noorder exist when the reply arrives. The key
     * listener consumes the back key's down event while this view holds focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_scheme, container, false);
        init(view);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    return true;
                }
                return false;
            }
        });

        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        apiRequest(paramsReq);
        return view;
    }

    /**
     * Sets the empty-state text to the no-scheme message and gives the list a vertical layout.
     */
    public void init(View rootView)
    {
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        noorder = (TextView)rootView.findViewById(R.id.noorder);
        noorder.setText(getActivity().getResources().getString(R.string.noschemefornow));
        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);


    }
    /**
     * The endpoint constant is both part of the URL and the tag that onResultReceived checks.
     */
    private void apiRequest(Map<String, String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.GET_SCHEMES, Constants.GET_SCHEMES, paramsReq, Request.Method.POST);

    }

    @Override
    public void onResultReceived(String response, String tag_json_obj)
    {
        // Returns once the fragment is detached, since the code below uses getActivity and
        // getResources. The outer try wraps the whole handling, including the empty-response
        // check.
        if (!isAdded()) return;
        try
        {
            if (response == null || response.equals(""))
            {

            }
            else
            {
                if (tag_json_obj.equals(Constants.GET_SCHEMES))
                {
                    try {
                        JSONObject resultObj = new JSONObject(response.toString());
                        // A missing or non-boolean status throws here and reaches the
                        // JSONException catch.
                        boolean status = resultObj.getBoolean("status");
                        if (status) {
                            noorder.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);

                            // result is read as a string and parsed again, so the schemes array is
                            // nested one level down inside it.
                            JSONObject obj = new JSONObject(resultObj.getString("result"));
                            JSONArray JArray = obj.getJSONArray("schemes");
                            // An empty "schemes" array skips the refill and shows the empty-state
                            // text instead.
                            if (JArray.length() > 0) {
                                // Cleared only when rows arrived, then refilled; a new adapter
                                // replaces the old one rather than being notified.
                                mList.clear();
                                for (int i = 0; i < JArray.length(); i++) {
                                    JSONObject responseJson = JArray.getJSONObject(i);
                                    SchemeModel mModel = new SchemeModel();
                                    mModel.setId(responseJson.getString("id"));
                                    mModel.setRemarks(responseJson.getString("remarks"));
                                    mModel.setScheme_name(responseJson.getString("scheme_name"));
                                    mModel.setEnd_date(responseJson.getString("end_date"));
                                    mList.add(mModel);
                                }

                                mSchemeAdapter = new SchemeAdapter(mList, getActivity());
                                recycler.setAdapter(mSchemeAdapter);
                            } else {
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        } else {

                            // A false status equal to the Unauthorized string opens the login
                            // screen with the views unchanged. Any other failure shows the
                            // no-scheme text.
                            if(resultObj.getString("result").equals(getActivity().getResources().getString(R.string.Unauthorized)))
                            {
                                AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.UnauthorizedUser));
                                Intent i =new Intent(getActivity(),UserLoginActivity.class);
                                startActivity(i);

                            }
                            else
                            {
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are logged and also toasted with the something-went-wrong
                        // message.
                        e.printStackTrace();
                        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.somethingwentwrong));
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything else, such as a null tag on equals or a failure building the
            // adapter, and shows a generic toast.
            e.printStackTrace();
            AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Network or server errors show the same generic toast and leave the views unchanged.
        if (!isAdded()) return;
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }

}
