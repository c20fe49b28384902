/*
 * Lists outlets read from a JSON text in the app's assets, with no network call. onCreate sets up
 * a vertical RecyclerView and the action bar, loads the asset text into Json, and then calls
 * setUpListData. setUpListData turns each result entry into an OutletNameModel stamped with
 * today's date and attaches an OutletNameAdapter over those rows. The up arrow acts as back.
 */
package com.garletia.views.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.garletia.R;
import com.garletia.adapter.OutletNameAdapter;
import com.garletia.model.OutletNameModel;
import com.garletia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletNameActivity extends AppCompatActivity {

    RecyclerView recycler;

    /**
     * Must be non-null before setUpListData runs, because that method's catch handles only
     * JSONException and not the NullPointerException from Json.toString().
     */
    String Json;

    OutletNameAdapter mOutletNameAdapter;
    /**
     * setUpListData appends to this list and never clears it, so each call adds its rows after the
     * earlier ones.
     */
    private List<OutletNameModel> mOutletNameModellist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_outlets);

        // inIt must come first because setUpListData sets the adapter on the recycler it creates.
        inIt();
        inItActionBar();

        // The asset text is stored here; setUpListData is what parses it.
        Json = Utils.loadListJSONFromAsset(this);
        setUpListData();


    }

    public void inIt() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager lllm = new LinearLayoutManager(this);
        lllm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(lllm);
    }


    private void inItActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.Outlets));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * The JSON is expected as status plus a result array of objects with number, id, outletname
     * and distributor_id; each row is for today (no day is given to this screen). A false status adds nothing. A missing key throws JSONException, which is
     * printed and stops the loop, keeping the rows added so far.
     */
    public void setUpListData() {

        try {

            JSONObject resultObj = new JSONObject(Json.toString());
            boolean status = resultObj.getBoolean("status");

            if (status) {
                JSONArray JArray = resultObj.getJSONArray("result");


                // Formatted once in the device's default time zone as a four-digit year, two-digit
                // month and two-digit day joined by dashes. Every row and the adapter therefore
                // share one string, even if midnight passes during the loop.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (JArray.length() > 0) {
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject responseJson = JArray.getJSONObject(i);

                        OutletNameModel mModel = new OutletNameModel();
                        mModel.setNoOfItems(responseJson.getString("number"));
                        mModel.setId(responseJson.getString("id"));
                        mModel.setOutletname(responseJson.getString("outletname"));
                        mModel.setDistributorId(responseJson.getString("distributor_id"));
                        mModel.setSetSelectedTabDate(today);


                        mOutletNameModellist.add(mModel);

                    }
                }

                // Runs for an empty result array too, which gives an empty list; the adapter also
                // receives the same today string as the rows.
                mOutletNameAdapter = new OutletNameAdapter(mOutletNameModellist, this, today);
                recycler.setAdapter(mOutletNameAdapter);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The home arrow returns true after going back; any other item is passed to the superclass,
     * whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
