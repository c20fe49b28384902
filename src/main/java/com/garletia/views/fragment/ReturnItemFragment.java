/*
 * Shows the stock a user can send back and submits it as a return. When the view is created it
 * posts the stored token and user id to the return-stock-list endpoint. onResultReceived tells the
 * two replies apart by the tag given with each request. The list reply fills
 * mReturnStockListModellist and a new adapter, and a tap on btnReturn serialises that same list
 * through convertListtoJsonArray and posts it to the return-order endpoint. Both replies switch
 * the same three views (the button, the list and the empty-state text), and an unauthorized reply
 * opens the login screen.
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
import com.garletia.adapter.ReturnStockListAdapter;
import com.garletia.model.ReturnStockListModel;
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

public class ReturnItemFragment extends Fragment implements IApiResponse
{
    RecyclerView recycler;
    ReturnStockListAdapter mReturnStockListAdapter;
    TextView noorder;
    Button btnReturn;
    RelativeLayout progressbarrel;
    /**
     * Shared state: the list reply clears and refills it, the adapter is built over this same
     * object, and the button handler serialises it for the return request.
     */
    private List<ReturnStockListModel> mReturnStockListModellist = new ArrayList<>();
    String Json;
    String selectedDate;
    int page=0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean loading = true;

    /**
     * init runs before the request is sent, so btnReturn, noorder and recycler are set when the
     * reply arrives. The key listener returns true for the back key's down event, consuming it
     * while this view has focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.return_item, container, false);
        init(view);
        // The view has to be focusable and hold focus for its key listener to receive key events.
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
        // The list request carries only the stored token and user id, as Preferences returns them.
        Map<String, String> paramsReq = new HashMap<>();
        paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
        paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
        apiRequest(paramsReq);
        return view;
    }
    /**
     * Builds one JSON object per model, with sku_id from getId and qty from getBalance_qty, and
     * returns the array's text. Example: models with id 5, balance 3 and id 9, balance 0 give two
     * objects in list order, sku_id 5 qty 3 and sku_id 9 qty 0. An empty list gives an empty
     * array, and on a JSONException the objects added before it are still returned.
     */
    public String convertListtoJsonArray(List<ReturnStockListModel> mlist)
    {
        JSONArray jArry = new JSONArray();
        try
        {
            for(int i=0; i<mlist.size(); i++)
            {
                JSONObject jObjd = new JSONObject();
                jObjd.put("sku_id", mlist.get(i).getId());
                jObjd.put("qty", mlist.get(i).getBalance_qty());
                jArry.put(jObjd);
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return jArry.toString();
    }
    /**
     * Looks up the views and wires the return button. The button sends whatever the last list
     * reply left in mReturnStockListModellist, so a tap before any reply posts an empty array
     * under product.
     */
    public void init(View rootView)
    {
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        noorder = (TextView)rootView.findViewById(R.id.noorder);
        btnReturn = (Button)rootView.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serialises the list once for this log line and again for the request below.
                System.out.println("convertListtoJsonArray:::"+convertListtoJsonArray(mReturnStockListModellist));

                Map<String, String> paramsReq = new HashMap<>();
                paramsReq.put("api_token", Preferences.get(getActivity(), Preferences.KEY_TOKEN));
                paramsReq.put("user_id", Preferences.get(getActivity(), Preferences.KEY_USER_ID));
                paramsReq.put("product", convertListtoJsonArray(mReturnStockListModellist));
                apiRequestReturnOrder(paramsReq);

            }
        });
        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
    }
    /**
     * The endpoint constant is used both in the URL and as the tag that onResultReceived compares
     * to pick its branch.
     */
    private void apiRequest(Map<String, String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.DB_RETURN_STOCK_LIST, Constants.DB_RETURN_STOCK_LIST, paramsReq, Request.Method.POST);

    }
    private void apiRequestReturnOrder(Map<String, String> paramsReq)
    {
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.postRequestAceept(Constants.BASE_URL + Constants.DB_RETURN_ORDER, Constants.DB_RETURN_ORDER, paramsReq, Request.Method.POST);
    }
    /**
     * Returns at once when the fragment is no longer added, since every branch below uses
     * getActivity or getResources. A null or empty response is ignored with no change to the
     * views.
     */
    @Override
    public void onResultReceived(String response, String tag_json_obj)
    {
        if (!isAdded()) return;
        if (response == null || response.equals(""))
        {

        }
        else
        {
            try
            {
                {
                    if (tag_json_obj.equals(Constants.DB_RETURN_STOCK_LIST))
                    {
                        try {
                            JSONObject resultObj = new JSONObject(response.toString());
                            // getBoolean throws if status is missing or not a boolean, and that
                            // lands in the catch below, which only logs.
                            boolean status = resultObj.getBoolean("status");
                            if (status)
                            {
                                // A true status shows the button and list before result is read,
                                // so an empty result array leaves the previous rows and adapter on
                                // screen.
                                btnReturn.setVisibility(View.VISIBLE);
                                noorder.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                JSONArray JArray = resultObj.getJSONArray("result");
                                if (JArray.length() > 0)
                                {
                                    // The list is cleared only when new rows arrived, then
                                    // refilled, and a new adapter is set over it rather than
                                    // notifying the old one.
                                    mReturnStockListModellist.clear();
                                    for (int i = 0; i < JArray.length(); i++)
                                    {
                                        JSONObject responseJson = JArray.getJSONObject(i);
                                        ReturnStockListModel mModel = new ReturnStockListModel();
                                        mModel.setId(responseJson.getString("id"));
                                        mModel.setCategory_id(responseJson.getString("category_id"));
                                        mModel.setSku_name(responseJson.getString("sku_name"));
                                        mModel.setBalance_qty(responseJson.getString("balance_qty"));
                                        mModel.setCategory_name(responseJson.getString("category_name"));
                                        mReturnStockListModellist.add(mModel);
                                    }
                                    mReturnStockListAdapter = new ReturnStockListAdapter(mReturnStockListModellist, getActivity());
                                    recycler.setAdapter(mReturnStockListAdapter);
                                }
                            }
                            else
                            {
                                // A false status whose result equals the Unauthorized string opens
                                // the login screen and leaves the views as they were. Any other
                                // failure hides the button and list and shows the empty-state
                                // text.
                                if(resultObj.getString("result").equals(getActivity().getResources().getString(R.string.Unauthorized)))
                                {
                                    AlertManager.showToast(AppController.getContext(),getResources().getString(R.string.UnauthorizedUser));
                                    Intent i =new Intent(getActivity(),UserLoginActivity.class);
                                    startActivity(i);
                                }
                                else
                                {
                                    btnReturn.setVisibility(View.GONE);
                                    noorder.setVisibility(View.VISIBLE);
                                    recycler.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tag_json_obj.equals(Constants.DB_RETURN_ORDER))
                    {
                        try
                        {
                            JSONObject resultObj = new JSONObject(response.toString());
                            boolean status = resultObj.getBoolean("status");
                            if (status)
                            {
                                // On success the server's result text is toasted and the list and
                                // button are hidden. mReturnStockListModellist keeps its items
                                // until the next list reply.
                                AlertManager.showToast(AppController.getContext(), resultObj.getString("result"));
                                noorder.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                                btnReturn.setVisibility(View.GONE);
                            }
                            else
                            {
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
                                    btnReturn.setVisibility(View.GONE);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Catches anything else thrown in either branch, such as a null tag on equals or a
                // failure building the adapter, and shows a generic toast.
                e.printStackTrace();
                AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
            }
        }
    }

    /**
     * Any network or server error from either request gets the same toast and leaves the views
     * unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (!isAdded()) return;
        AlertManager.showToast(AppController.getContext(), getResources().getString(R.string.noaudiofound));
    }
}
