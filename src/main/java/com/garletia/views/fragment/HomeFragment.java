/*
 * Fills two lists on the home screen from JSON text handed over by two Utils helpers, with no
 * network request. onCreateView loads both strings first. setUpMessageData and setUpMTDData then
 * each parse one string, keep at most its first two entries, and set a new adapter on their
 * RecyclerView. A back press here opens an exit dialog whose Yes button finishes the activity.
 */
package com.garletia.views.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletia.R;
import com.garletia.adapter.HomeMTDAdapter;
import com.garletia.adapter.HomeMessageAdapter;
import com.garletia.model.HomeMTDModel;
import com.garletia.model.HomeMessageModel;
import com.garletia.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Message JSON text, parsed by setUpMessageData.
     */
    String Json;
    RecyclerView recyclerMessage;
    RecyclerView recyclerMTD;
    HomeMessageAdapter mHomeMessageAdapter;
    HomeMTDAdapter mHomeMTDAdapter;
    /**
     * JSON text parsed by setUpMTDData.
     */
    String JsonTO;
    /**
     * Never cleared: each setUpMessageData run appends to whatever earlier runs left, and the same
     * holds for the list below.
     */
    private List<HomeMessageModel> mHomeMessageModellist = new ArrayList<>();
    private List<HomeMTDModel> mHomeMTDModelList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_home, container, false);
        init(view);
        // Both strings must be loaded before the two setUp calls below, which parse them.
        Json = Utils.loadListJSONFromAsset(getActivity());
        JsonTO = Utils.loadListTurnover(getActivity());

        String str_date = "04-01-2016";
        DateFormat formatter;
        formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = formatter.parse(str_date);
            System.out.println("Today is " + date.getTime());
        } catch (Exception e) {
        }

        setUpMessageData();
        setUpMTDData();

        // The root view must hold focus for its OnKeyListener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The back press is consumed; the screen is left only through the dialog's Yes
                    // button.
                    AskOption().show();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
     * attached to two RecyclerViews at once.
     */
    public void init(View rootView) {
        recyclerMessage = (RecyclerView) rootView.findViewById(R.id.recyclerMessage);
        LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMessage.setLayoutManager(lllm);
        recyclerMTD = (RecyclerView) rootView.findViewById(R.id.recyclerMTD);
        LinearLayoutManager lll = new LinearLayoutManager(getActivity());
        lll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMTD.setLayoutManager(lll);

    }


    /**
     * A new dialog is built on every back press. No only dismisses it, and the user stays on this
     * screen.
     */
    private AlertDialog AskOption() {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Exit")
                .setMessage("Are you sure you want to quit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getActivity().finish();
                    }

                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })


                .create();
    }

    /**
     * Requires status true and a result array. With five entries in result, only indices 0 and 1
     * pass i < 2, giving two rows. A false status leaves recyclerMessage with no adapter. A JSON
     * error partway through the loop keeps the rows already added in the list, but no adapter is
     * set to show them.
     */
    public void setUpMessageData() {
        try {
            JSONObject resultObj = new JSONObject(Json.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {
                JSONArray JArray = resultObj.getJSONArray("result");
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {
                        // The loop still walks the whole array; only the first two entries become
                        // rows.
                        if (i < 2) {
                            JSONObject responseJson = JArray.getJSONObject(i);
                            HomeMessageModel mModel = new HomeMessageModel();
                            mModel.setNumber(responseJson.getString("number"));
                            mModel.setId(responseJson.getString("id"));
                            mModel.setOutletdesc(responseJson.getString("outlet"));
                            mModel.setOutletname(responseJson.getString("outletname"));
                            mModel.setTime(responseJson.getString("time"));
                            mHomeMessageModellist.add(mModel);
                        }
                    }
                }

                // Set even when the array is empty, which gives an empty list.
                mHomeMessageAdapter = new HomeMessageAdapter(mHomeMessageModellist, getActivity(), this);
                recyclerMessage.setAdapter(mHomeMessageAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as setUpMessageData, applied to JsonTO: the first two entries supply the
     * turnover, id and amount rows for recyclerMTD.
     */
    public void setUpMTDData() {
        try {
            JSONObject resultObj = new JSONObject(JsonTO.toString());
            boolean status = resultObj.getBoolean("status");
            if (status) {

                JSONArray JArray = resultObj.getJSONArray("result");
                if (JArray.length() > 0) {

                    for (int i = 0; i < JArray.length(); i++) {
                        if (i < 2) {
                            JSONObject responseJson = JArray.getJSONObject(i);
                            HomeMTDModel mMTDModel = new HomeMTDModel();
                            mMTDModel.setTurnover(responseJson.getString("turnovder"));
                            mMTDModel.setId(responseJson.getString("id"));
                            mMTDModel.setAmount(responseJson.getString("amount"));
                            mHomeMTDModelList.add(mMTDModel);
                        }
                    }

                }

                mHomeMTDAdapter = new HomeMTDAdapter(mHomeMTDModelList, getActivity(), this);
                recyclerMTD.setAdapter(mHomeMTDAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
