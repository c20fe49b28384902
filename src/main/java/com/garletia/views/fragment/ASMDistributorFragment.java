/*
 * Shows a distributor list for the stored user and company, loaded page by page from one POST
 * endpoint, with a search box that narrows it. onCreateView wires the views and asks for page 0.
 * The request goes out through ApiRequest with this fragment as the callback, and onResultReceived
 * passes a matching response to setUpListData, which fills mlist, sets or refreshes the adapter
 * and advances page. A downward scroll that reaches the last row asks for the next page, and
 * loading lets only one such request run at a time. Searching resets page to 0 and stores the
 * term; collapsing the search clears it and reloads from page 0.
 */
package com.garletia.views.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utility.utils.AlertManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.adapter.ASMDistributorAdapter;
import com.garletia.model.ASMDistributorModel;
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

public class ASMDistributorFragment extends Fragment implements IApiResponse {
    RecyclerView recycler;
    RelativeLayout progressbarrel;
    ASMDistributorAdapter mASMDistributorAdapter;

    String Json;
    /**
     * page is the number of the next page to ask for. It starts at 0 and rises by one after each
     * status-true response, so page 0 is the only page that rebuilds the adapter. The other three
     * hold the scroll listener's latest counts.
     */
    int page = 0,totalItemCount,pastVisiblesItems,visibleItemCount;
    /** The search term while a search is open; its later pages are asked with it. */
    String search = "";
    /**
     * loading lets only one scroll-triggered request run at a time. It goes false when a fetch
     * starts and true again in the status-true branch of setUpListData or on an error.
     */
    private boolean loading = true;
    /**
     * Holds every loaded row across pages. Page 0 clears it, later pages append to it, and it is
     * the list handed to each new adapter.
     */
    private List<ASMDistributorModel> mlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment system adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_distributor, container, false);
        ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.distributor));
        // init must run before the first request, because setUpListData sets the adapter on
        // recycler and hides progressbarrel.
        init(view);
        getInitialValueFromServer(page);
        setHasOptionsMenu(true);

        // The root view needs focus in touch mode for its key listener to receive key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    // Back asks for no page: the press goes on to the activity, which leaves.
                    return false;
                }
                // Other keys are not consumed either.
                return false;
            }
        } );
        return view;
    }

    /**
     * Builds the common request fields from stored preferences and sends them. The page goes as
     * decimal text, so page 2 is sent as "2". The search field is added only for a non-empty term,
     * so once a collapse resets search to "", the plain list is asked for.
     */
    public void getInitialValueFromServer(int getPage) {
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        paramsReq.put("page",""+getPage);
        if (!search.isEmpty()) paramsReq.put("search", search);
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
                // Only downward scrolls are checked; dy is 0 or negative for upward moves and for
                // layout passes.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lllm.getChildCount();
                    totalItemCount = lllm.getItemCount();
                    pastVisiblesItems = lllm.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the rows on screen plus the first visible
                        // position cover the whole count. For example, 8 visible rows from
                        // position 42 with 50 items gives 50 >= 50, so a fetch starts.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so the many scroll events that follow
                            // don't send the same page again.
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
     * Makes a new ApiRequest for each call, with this fragment as its listener. The tag comes back
     * in onResultReceived to pick the handler, and page is passed from the field, not from
     * paramsReq.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceeptPage(page,Constants.BASE_URL + Constants.ASM_DISTRIBUTOR, Constants.ASM_DISTRIBUTOR, paramsReq,Request.Method.POST);
    }

    /**
     * Parses one page response. A missing status, result array or row field throws JSONException,
     * which is handled below, and page is then not advanced; rows added before the bad one stay in
     * mlist.
     */
    public void setUpListData(String response) {
        try {
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {
                JSONArray JArray = resultObj.getJSONArray("result");
                // Only the first page replaces the list, even when it brings no rows; later pages
                // append to it.
                if(page==0)
                    mlist.clear();
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);
                        ASMDistributorModel mModel = new ASMDistributorModel();
                        mModel.setId(responseJson.getString("id"));
                        mModel.setFirm_name(responseJson.getString("firm_name"));
                        mModel.setIs_approved(responseJson.getString("is_approved"));
                        mModel.setCity(responseJson.getString("city"));
                        mModel.setStatus(responseJson.getString("status"));
                        mModel.setOutlet_count(responseJson.getString("outlet_count"));
                        mModel.setCreated_at(responseJson.getString("created_at"));
                        mModel.setMobile_number(responseJson.getString("mobile"));
                        // The owner name is the first and last name joined by one space.
                        mModel.setOwnerName(responseJson.getString("first_name")+" "+responseJson.getString("last_name"));
                        mlist.add(mModel);
                    }
                }
               // Page 0 gets a fresh adapter over mlist so the view shows the replaced list; later
               // pages only tell the current adapter that rows were appended.
               if(page==0) {
                   mASMDistributorAdapter = new ASMDistributorAdapter(mlist, getActivity());
                   recycler.setAdapter(mASMDistributorAdapter);
               }
               else
                mASMDistributorAdapter.notifyDataSetChanged();
                // Advances even when the page brought no rows, so the next scroll asks for the
                // following page.
                page++;
                loading=true;
               progressbarrel.setVisibility(View.INVISIBLE);
            } else {
                progressbarrel.setVisibility(View.INVISIBLE);
                System.out.println("Status Else ");
                // An "Unauthorized" result shows a message and opens the login screen, leaving the
                // list unchanged.
                if (resultObj.getString("result").equals("Unauthorized")) {
                    AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.UnauthorizedUser));
                    Intent i = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(i);
                }
                else {
                    // Any other failure empties the list only on page 0; on a later page the
                    // loaded rows are kept.
                    if(page==0) {
                        if (mlist != null)
                            mlist.clear();
                        mASMDistributorAdapter = new ASMDistributorAdapter(mlist, getActivity());
                        recycler.setAdapter(mASMDistributorAdapter);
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
        // A null or empty body is ignored without any message.
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.ASM_DISTRIBUTOR)) {
                    setUpListData(response);
                }
            } catch (Exception e) {
                // Other runtime exceptions raised while handling the response end in this message
                // instead of propagating.
                AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same page is asked again on the next scroll.
        progressbarrel.setVisibility(View.INVISIBLE);
        loading = true;
        AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes from menu_search, and its search item's action view is used as a
        // SearchView.
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Links the search view to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // The inner text field is reached by its id so the keyboard's search action can be caught
        // directly.
        final EditText searchEditText = searchView.findViewById( R.id.search_src_text );
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    // page 0 makes setUpListData replace the list with the search results instead
                    // of appending to it.
                    page=0;
                    // Stored so that later scroll pages carry the same term through
                    // getInitialValueFromServer.
                    search = searchEditText.getText().toString().trim();
                    Map<String, String> paramsReq = new HashMap<>();
                    paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                    paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
                    paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
                    paramsReq.put("search",searchEditText.getText().toString().trim());
                    apiRequest(paramsReq);
                    // Takes focus from the search view once the request is sent.
                    searchView.clearFocus();
                }
                // Returning false leaves the action to the default handling as well.
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search item expand.
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing search reloads the full list from page 0; a finished search has moved
                // page past 0.
                page = 0;
                search = "";
                getInitialValueFromServer(page);
                return true;
            }
        });
    }

}
