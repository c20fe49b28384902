/*
 * Shows the days of a beat plan from a JSON string obtained through Utils.loadBeatList, not from a
 * request made by this fragment. onCreateView sets up the RecyclerView, loads the string, and
 * passes it to setUpBeatData. setUpBeatData turns each entry of result into a BeatPlanModel and
 * hands the list, the activity and this fragment to BeatPlanAdapter. A false status or malformed
 * JSON leaves the list without an adapter. Back-key presses are swallowed while the root view
 * holds focus.
 */
package com.garletia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletia.R;
import com.garletia.adapter.BeatPlanAdapter;
import com.garletia.model.BeatPlanModel;
import com.garletia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for showing all days of the week of beat plan.
 */
public class BeatPlanFragment extends Fragment{
    RecyclerView recyclerBeatPlan;
    BeatPlanAdapter mBeatPlanAdapter;
    private List<BeatPlanModel> mBeatPlanModellist = new ArrayList<>();
    /**
     * Raw beat plan JSON; it is assigned in onCreateView just before setUpBeatData parses it.
     */
    String Json;
    public BeatPlanFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beat_plan, container, false);
        // init has to run before setUpBeatData, because setUpBeatData sets the adapter on
        // recyclerBeatPlan.
        init(view);
        Json=Utils.loadBeatList(getActivity());
        setUpBeatData();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back key's down event, so that press never reaches the
                // activity; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }
    /**
     * init all views and varibles to use.
     */
    public void init(View rootView){
        recyclerBeatPlan= (RecyclerView)rootView.findViewById(R.id.recyclerBeatPlan);
        final LinearLayoutManager lllm = new LinearLayoutManager(getActivity());
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerBeatPlan.setLayoutManager(lllm);
    }
    /**
     * Setup data for beatplan showing into recyclerview.
     */
    public void setUpBeatData(){
        try {
            // Expected shape: status plus a result array whose entries carry days, id, isSelected
            // and outlets, all read as strings.
            JSONObject resultObj = new JSONObject(Json.toString());
            boolean status = resultObj.getBoolean("status");
            if (status == true) {
                JSONArray JArray = resultObj.getJSONArray("result");
                // Emptied first, so a recreated view does not list the days twice. An empty
                // "result" array still falls through and sets an adapter over an empty list.
                mBeatPlanModellist.clear();
                if(JArray.length()>0){
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);
                        BeatPlanModel mModel= new BeatPlanModel();
                        mModel.setDay(responseJson.getString("days"));
                        mModel.setId(responseJson.getString("id"));
                        // isSelected is stored as text on the model, not parsed into a boolean.
                        mModel.setIsCurrentDay(responseJson.getString("isSelected"));
                        mModel.setOutlets(responseJson.getString("outlets"));
                        mBeatPlanModellist.add(mModel);
                    }
                }
                mBeatPlanAdapter =new BeatPlanAdapter(mBeatPlanModellist,getActivity(),this);
                recyclerBeatPlan.setAdapter(mBeatPlanAdapter);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged: no message is shown and no adapter is set.
            e.printStackTrace();
        }
    }
}
