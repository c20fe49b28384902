/*
 * Shows brochures in a list that loads more pages as the user scrolls down. onCreateView sets up
 * the list and its scroll listener, calls Utils.checkPermission, and requests page 0. Each
 * successful reply adds that page's brochures to mlist, advances page and sets loading back to
 * true. The scroll listener asks for the next page when the last item comes into view while
 * loading is true, and shows a progress bar until the reply or an error arrives. A false status
 * whose text is Unauthorized opens the login screen, and back-key presses are swallowed while the
 * root view holds focus.
 */
package com.garletia.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.BrochureAdapter;
import com.garletia.model.BrochureModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.utils.Utils;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is showing brochure list to the user.
 */
public class BrochureFragment extends Fragment implements IApiResponse {
    RelativeLayout progressbarrel;
    RecyclerView recycler;
    BrochureAdapter mBrochureAdapter;
    private ArrayList<BrochureModel> mlist = new ArrayList<>();
    /**
     * Prevents duplicate page requests: set false when scrolling fires a request and true again
     * only after a reply with a true status.
     */
    private boolean loading = true;
    /**
     * Scroll snapshot the listener uses to tell when the end of the list is visible.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Next page to request; starts at 0 and rises by one per reply with a true status, and page 0
     * means a fresh list and adapter.
     */
    int page = 0;

    public BrochureFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distributor, container, false);
        init(view);
        Utils.checkPermission(getActivity());
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        // The first load sends the current page field, which is 0 for a newly created fragment.
        getInitialValueFromServer(page);
        return view;
    }

    /**
     * Get data from server for the given brochure page.
     */
    public void getInitialValueFromServer(int getPage) {
        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        // The page number is sent as a string form parameter.
        paramsReq.put("page", "" + getPage);
        apiRequest(paramsReq);
    }

    /**
     * init varibles and view to use.
     */
    public void init(View rootView) {
        progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lllm.getChildCount();
                    totalItemCount = lllm.getItemCount();
                    pastVisiblesItems = lllm.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: with 20 items, 6 visible and the first visible at position 14,
                        // 6 + 14 = 20 reaches the total, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events do not send the
                            // same page again while it is pending.
                            loading = false;
                            progressbarrel.setVisibility(View.VISIBLE);
                            Log.v("...", "Last Item Wow !" + page);
                            getInitialValueFromServer(page);
                        }
                    }
                }
            }
        });
    }

    /**
     * Make a request to API.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        // The page field is passed as the first argument; it holds the same number as the map's
        // page value when called through getInitialValueFromServer(page).
        apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.GET_BROCHURE,
                Constants.GET_BROCHURE, paramsReq, Request.Method.POST);
    }

    /**
     * Setup data for brochures showing into recyclerview.
     */
    public void setUpListData(String response) {
        try {
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status == true) {
                // Expected shape: status plus result, with result.brochure holding entries that
                // carry id, brochure_name and url.
                JSONObject resultDataObj = new JSONObject(resultObj.getString("result"));
                JSONArray JArray = resultDataObj.getJSONArray("brochure");
                if (JArray.length() > 0) {
                    // Only the first page replaces earlier rows; later pages append to them.
                    if (page == 0) {
                        mlist.clear();
                    }
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);
                        BrochureModel mModel = new BrochureModel(getActivity());
                        mModel.setId(responseJson.getString("id"));
                        mModel.setBrochure_name(responseJson.getString("brochure_name"));
                        mModel.setUrl(responseJson.getString("url"));
                        mlist.add(mModel);
                    }
                }
                // Page 0 gets a new adapter, while later pages reuse the existing one and only
                // refresh it, so they depend on page 0 having succeeded first.
                if (page == 0) {
                    mBrochureAdapter = new BrochureAdapter(mlist, getActivity());
                    recycler.setAdapter(mBrochureAdapter);
                } else {
                    mBrochureAdapter.notifyDataSetChanged();
                }
                // Advanced even when the brochure array is empty, so an empty page still moves the
                // counter on and re-enables loading from scrolling.
                page++;
                loading = true;
                progressbarrel.setVisibility(View.INVISIBLE);
            } else {
                // Hidden on every failure path so the spinner does not stay on screen.
                progressbarrel.setVisibility(View.INVISIBLE);
                System.out.println("Status Else ");
                String message = resultObj.getString("result");
                if (message.equals("Unauthorized")) {
                    AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.UnauthorizedUser));
                    Intent i = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(i);
                } else {
                    // A failed first page still attaches an adapter and shows a toast; failures on
                    // later pages keep the rows already shown, without a toast.
                    if (page == 0) {
                        mBrochureAdapter = new BrochureAdapter(mlist, getActivity());
                        recycler.setAdapter(mBrochureAdapter);
                        AlertManager.showToast(getActivity(), getActivity().getResources().getString(R.string.noaudiofound));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON, page and loading are left unchanged and only the spinner is
            // hidden.
            progressbarrel.setVisibility(View.INVISIBLE);
            AlertManager.showToast(getActivity(), getActivity().getResources().getString(R.string.somethingwentwrong));
        }

    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // Replies that arrive after the fragment is detached are ignored, because the handlers
        // below need the activity and its resources.
        if (!isAdded()) return;
        if (response != null && !response.equals("")) {
            try {
                // Only replies tagged GET_BROCHURE are handled.
                if (tag_json_obj.equals(Constants.GET_BROCHURE)) {
                    setUpListData(response);
                }
            } catch (Exception e) {
                AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!isAdded()) return;
        // The page counter is not changed here, so any later request asks for the same page again.
        progressbarrel.setVisibility(View.INVISIBLE);
        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }
}
