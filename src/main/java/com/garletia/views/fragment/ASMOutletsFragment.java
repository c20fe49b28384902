/*
 * Shows a paged list of outlets for the stored user and role, loaded from one POST endpoint as the
 * list is scrolled down. onCreateView wires the list and asks for page 0. ApiRequest calls back
 * onResultReceived, which passes a matching response to setUpListData to fill mlist, set or
 * refresh the adapter and advance page. A downward scroll that reaches the last row asks for the
 * current page, and loading keeps a second scroll request from starting while one is out. The
 * request carries role_id, not company_id, and no search term.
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
import com.garletia.adapter.ASMOutletListAdapter;
import com.garletia.model.OutletListSRModel;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ASMOutletsFragment extends Fragment implements IApiResponse {
    RecyclerView recycler;
    RelativeLayout progressbarrel;
    ASMOutletListAdapter mAdapter;

    String Json;
    /**
     * page is the next page to ask for: 0 at first, and raised by one after each status-true
     * response. The other three hold the scroll listener's latest counts.
     */
    int page = 0,totalItemCount,pastVisiblesItems,visibleItemCount;
    /**
     * loading lets only one scroll-triggered request run at a time. It is set true again in the
     * status-true branch of setUpListData or on an error.
     */
    private boolean loading = true;
    /**
     * Holds all loaded outlet rows. The adapter built on page 0 is given this list, and later
     * pages append to it.
     */
    private List<OutletListSRModel> mlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the distributor list's layout, which supplies the progressbarrel and recycler ids
        // that init looks up.
        View view = inflater.inflate(R.layout.fragment_distributor, container, false);
        // init runs before the request so recycler and progressbarrel exist when the response is
        // handled.
        init(view);
        ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.outlet));
        getInitialValueFromServer(page);
        setHasOptionsMenu(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back is consumed on key-down, so the press stops at this view while it has
                // focus.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    return true;
                }
                return false;
            }
        } );
        return view;
    }

    /**
     * Sends the stored token, user and role with the page as decimal text; for example, page 3 is
     * sent as "3".
     */
    public void getInitialValueFromServer(int getPage) {
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        paramsReq.put("role_id", Preferences.get(getActivity(), Preferences.KEY_USER_ROLE_ID));
        paramsReq.put("page",""+getPage);
        apiRequest(paramsReq);
    }

    public void init(View rootView) {
        progressbarrel = rootView.findViewById(R.id.progressbarrel);
        recycler = rootView.findViewById(R.id.recycler);
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; upward moves and layout passes have a dy of 0
                // or less.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lllm.getChildCount();
                    totalItemCount = lllm.getItemCount();
                    pastVisiblesItems = lllm.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fetches once the last row is on screen. For example, 6 visible rows from
                        // position 24 with 30 items gives 30 >= 30.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared first so further scroll events don't ask for the same page
                            // again.
                            loading = false;
                            progressbarrel.setVisibility(View.VISIBLE);
                            Log.v("...", "Last Item Wow !" + page);
                            // page already points past the last loaded page, since setUpListData
                            // increments it.
                            getInitialValueFromServer(page);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call makes a new ApiRequest with this fragment as its listener. It passes page from the
     * field and the ASM_OUTLET_LIST tag that onResultReceived checks.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceeptPage(page,Constants.BASE_URL + Constants.ASM_OUTLET_LIST, Constants.ASM_OUTLET_LIST, paramsReq,Request.Method.POST);


    }

    /**
     * Parses one page response; any missing key throws JSONException, which is handled below
     * before page is advanced.
     */
    public void setUpListData(String response) {
        try {
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {
                JSONArray JArray = resultObj.getJSONArray("result");
                if (JArray.length() > 0) {
                    // The list is cleared on page 0 only when rows arrived. An empty first page
                    // therefore keeps any rows already held, and the new adapter below shows them.
                    if(page==0)
                        mlist.clear();
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);
                        // Each model is built with the activity, then filled from the row's
                        // fields, all of which must be present.
                        OutletListSRModel mModel = new OutletListSRModel(getActivity());
                        mModel.setId(responseJson.getString("id"));
                        mModel.setOutlet_name(responseJson.getString("outlet_name"));
                        mModel.setFirm_name(responseJson.getString("firm_name"));
                        mModel.setIs_approved(responseJson.getString("is_approved"));
                        mModel.setCity(responseJson.getString("city"));
                        mModel.setStatus(responseJson.getString("status"));
                        mModel.setOwner_name(responseJson.getString("owner_name"));
                        mModel.setOutlet_image(responseJson.getString("outlet_image"));
                        mModel.setMobile(responseJson.getString("mobile"));
                        mlist.add(mModel);
                    }
                }
               // Page 0 sets a new adapter; later pages only notify the current one of the
               // appended rows.
               if(page==0) {
                   mAdapter = new ASMOutletListAdapter(mlist, getActivity());
                   recycler.setAdapter(mAdapter);
               }
               else
                   mAdapter.notifyDataSetChanged();
                // Advances even for an empty page, so the next scroll asks for the one after it.
                page++;
                loading=true;
               progressbarrel.setVisibility(View.INVISIBLE);
            } else {
                progressbarrel.setVisibility(View.INVISIBLE);
                System.out.println("Status Else ");
                // An "Unauthorized" result shows a message and opens the login screen, leaving the
                // list as it was.
                if (resultObj.getString("result").equals("Unauthorized")) {
                    AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.UnauthorizedUser));
                    Intent i = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(i);
                }
                else {
                    // Any other failure empties the list only on page 0; on later pages the loaded
                    // rows stay.
                    if(page==0) {
                        if (mlist != null)
                            mlist.clear();
                        mAdapter = new ASMOutletListAdapter(mlist, getActivity());
                        recycler.setAdapter(mAdapter);
                        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error hides the progress indicator and shows a generic failure message.
            e.printStackTrace();
            progressbarrel.setVisibility(View.INVISIBLE);
            AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.somethingwentwrong));
        }
    }

    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        // A null or empty body is dropped without a message.
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.ASM_OUTLET_LIST)) {
                    setUpListData(response);
                }
            } catch (Exception e) {
                // Other runtime exceptions raised while handling the response end in this message.
                AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same page is asked again on the next scroll.
        progressbarrel.setVisibility(View.INVISIBLE);
        loading = true;
        // Shows the same message as a failed first page.
        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
    }
}
