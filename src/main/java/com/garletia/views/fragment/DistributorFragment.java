/*
 * Shows a distributor list that is fetched page by page over POST and replaced when a search runs.
 * onCreateView wires the views and asks for page 0. The scroll listener asks for the current page
 * once the last row is on screen. setUpListData, reached through onResultReceived, fills the
 * shared mlist. The page counter moves on only after a status-true response, and the loading flag
 * allows one scroll-driven request to wait at a time. A search resets page to 0 and stores the
 * term, so its answer replaces the rows; collapsing the search item clears the term and reloads.
 */
package com.garletia.views.fragment;

import android.app.SearchManager;
import android.content.Context;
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
import com.garletia.adapter.DistributorAdapter;
import com.garletia.model.DistributorModel;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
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

public class DistributorFragment extends Fragment implements IApiResponse {

    String Json;
    /**
     * Written by the scroll listener on each downward scroll and read only there, to test whether
     * the last row is in view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Next page to ask for. 0 makes setUpListData replace the list and its adapter, and any higher
     * value appends. It grows by one after each status-true answer, so after pages 0 and 1 arrive
     * it holds 2.
     */
    int page = 0;
    /** The search term while a search is open; its later pages are asked with it. */
    String search = "";
    RelativeLayout progressbarrel;
    RecyclerView recycler;
    DistributorAdapter mDistributorAdapter;
    private List<DistributorModel> mlist = new ArrayList<>();
    /**
     * Scroll paging gate: cleared when a scroll fires a request, set again by a status-true
     * response or an error. After a false status it stays cleared, so scrolling requests nothing
     * more.
     */
    private boolean loading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_distributor, container, false);
        init(view);
        getInitialValueFromServer(page);
        // Needed for onCreateOptionsMenu to be called, which is where the search item and its
        // listeners are set up.
        setHasOptionsMenu(true);

        // The root view must hold focus for its OnKeyListener to receive key presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back asks for no page: the press goes on to the activity, which leaves.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return false;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Builds the POST body for one page of the full or searched list. The search entry goes in
     * only while a term is set, so after the search item collapses the same call yields the
     * unfiltered list.
     */
    public void getInitialValueFromServer(int getPage) {

        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        paramsReq.put("page", "" + getPage);
        if (!search.isEmpty()) paramsReq.put("search", search);
        apiRequest(paramsReq);
    }

    public void init(View rootView) {
        progressbarrel = (RelativeLayout) rootView.findViewById(R.id.progressbarrel);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);

        // Upward scrolls (dy <= 0) never trigger a request, and neither does any scroll while
        // loading is cleared.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lllm.getChildCount();
                    totalItemCount = lllm.getItemCount();
                    pastVisiblesItems = lllm.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last adapter row is on screen. For example, with 5
                        // children shown from first position 15 and 20 rows in all, 5 + 15 = 20
                        // reaches the total and the page is asked for.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request is sent, so further scroll events in the
                            // same drag do not send the page again.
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
     * Passes the page field, not the getPage argument, to postRequestAceeptPage. Every caller
     * hands over the field, so both carry the same number. The answer comes back through
     * onResultReceived under the distributor-list tag.
     */
    private void apiRequest(Map<String, String> paramsReq) {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceeptPage(page, Constants.BASE_URL + Constants.GET_DISTRIBUTOR_LIST, Constants.GET_DISTRIBUTOR_LIST, paramsReq, Request.Method.POST);
    }

    /**
     * Parses one page. On status true, each entry's id and firm_name go into mlist, and page 0
     * gets a new adapter while any other page refreshes the current one; then page advances and
     * scroll paging reopens. On status false, page 0 empties the list and shows a toast, while a
     * later page only hides the progress bar.
     */
    public void setUpListData(String response) {
        try {
            JSONObject resultObj = new JSONObject(response.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {
                // result is read as text and then parsed again into an object.
                JSONObject respObj = new JSONObject(resultObj.getString("result"));
                JSONArray JArray = respObj.getJSONArray("distributor_list");
                // Page 0 drops the old rows, even when it brings none.
                if (page == 0)
                    mlist.clear();
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {

                        JSONObject responseJson = JArray.getJSONObject(i);
                        DistributorModel mModel = new DistributorModel();
                        mModel.setId(responseJson.getString("id"));
                        mModel.setName(responseJson.getString("firm_name"));
                        mlist.add(mModel);
                    }
                }

                // The adapter is created only for page 0, so a later page relies on the one set by
                // an earlier page-0 answer.
                if (page == 0) {
                    mDistributorAdapter = new DistributorAdapter(mlist, getActivity(), this);
                    recycler.setAdapter(mDistributorAdapter);
                } else {
                    mDistributorAdapter.notifyDataSetChanged();
                }
                // Moves on only after a status-true answer, so the first list turns 0 into 1 and
                // the next scroll asks for page 1.
                page++;
                loading = true;
                progressbarrel.setVisibility(View.INVISIBLE);
            } else {
                progressbarrel.setVisibility(View.INVISIBLE);
                System.out.println("Status Else ");
                // Only a first page shows the empty state; a false status on a later page leaves
                // the rows already shown.
                if (page == 0) {
                    if (mlist != null)
                        mlist.clear();
                    mDistributorAdapter = new DistributorAdapter(mlist, getActivity(), this);
                    recycler.setAdapter(mDistributorAdapter);
                    AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.noaudiofound));
                }
            }
        } catch (JSONException e) {
            // A malformed body hides the progress bar but leaves loading as the scroll left it, so
            // scrolling does not ask for that page again.
            e.printStackTrace();
            progressbarrel.setVisibility(View.INVISIBLE);
            AlertManager.showToast(AppController.getContext(), getActivity().getResources().getString(R.string.somethingwentwrong));
        }
    }

    /**
     * Ignores null or empty bodies and tags other than the distributor list. An exception thrown
     * while handling the list, other than the JSON errors setUpListData catches itself, shows a
     * toast instead.
     */
    @Override
    public void onResultReceived(String response, String tag_json_obj) {
        if (response != null && !response.equals("")) {
            try {
                if (tag_json_obj.equals(Constants.GET_DISTRIBUTOR_LIST)) {
                    setUpListData(response);
                }
            } catch (Exception e) {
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

    /**
     * Adds the search item, ties its SearchView to the activity's searchable configuration, and
     * hooks both the keyboard's search action and the collapse of the item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Retrieve the SearchView and plug it into SearchManager
        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));

        // search_src_text is the SearchView's own text field; listening on it catches the
        // keyboard's search key.
        final EditText searchEditText = (EditText) searchView
                .findViewById(R.id.search_src_text);
        searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        switch (actionId) {
                            case EditorInfo.IME_ACTION_SEARCH:
                                // Resetting page makes setUpListData treat the answer as a fresh
                                // list, clearing the old rows and installing a new adapter.
                                page = 0;
                                // The trimmed term is kept so that later scroll pages, built by
                                // getInitialValueFromServer, send it too. For an entry of only
                                // spaces the term is empty, so later pages go out without a search
                                // entry.
                                search = searchEditText.getText().toString().trim();
                                Map<String, String> paramsReq = new HashMap<String, String>();
                                paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                                paramsReq.put("company_id", Preferences.get(getActivity(), Preferences.KEY_COMPANY_ID));
                                paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
                                // This body has no page entry; the page is passed only from the
                                // field, as apiRequest's first argument.
                                paramsReq.put("search", searchEditText.getText().toString().trim());

                                apiRequest(paramsReq);
                                searchView.clearFocus();
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the action unconsumed, so the view's default
                        // handling of it still runs.
                        return false;
                    }
                });
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Reloads the full list from page 0; a finished search has moved page past 0.
                page = 0;
                search = "";
                getInitialValueFromServer(page);
                // Returning true lets the item collapse; the matching true in
                // onMenuItemActionExpand lets it expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

    }

}
