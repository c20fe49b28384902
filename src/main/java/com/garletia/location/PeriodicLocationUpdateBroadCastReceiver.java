/*
 * Receives the fused location broadcasts that LocationByGoogleApiClient requests and records each
 * new position. While HomeActivity.requestGPS is 2, it also saves speed, accuracy and bearing to
 * Preferences and posts a report built from stored Preferences values to the server. The path runs
 * from onReceive to getLocationOnChange, which updates the HomeActivity coordinate fields and the
 * saved current latitude and longitude. Then updateLocationData builds the request map, and
 * apiRequest sends it with this receiver as the response listener. The static callAPI counter is
 * shared by every instance in the process; it rises with each response, and posting stops once it
 * passes 3.
 */
package com.garletia.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.garletia.R;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.HomeActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.AppController;
import com.garletia.volley.IApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PeriodicLocationUpdateBroadCastReceiver extends BroadcastReceiver implements IApiResponse {

    /**
     * Set in onReceive and read later in onResultReceived to load the error text.
     */
    Context context;
    int isChecking;
    boolean isLastKnownLocation;
    float speed, accuracy, barrier;
    /**
     * Counts responses, not requests: it rises only in onResultReceived, so failed requests and
     * posts still in flight do not count toward the limit checked in onReceive.
     */
    public static int callAPI = 0;


    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        Bundle extras = intent.getExtras();
        // The location arrives in the extras under the fused provider's changed-location key and
        // is null when the broadcast carries none.
        Location locationUpdated = (Location) extras.get(FusedLocationProviderApi.KEY_LOCATION_CHANGED);
        if (locationUpdated != null) {
            getLocationOnChange(locationUpdated);
            speed = locationUpdated.getSpeed();
            accuracy = locationUpdated.getAccuracy();
            barrier = locationUpdated.getBearing();
        }
        if (HomeActivity.requestGPS == 2) {
            //also store the updated location to the shared preferences for further use in activities
            isChecking = 0;
            // is_last_knownLocation is saved as "true" when the broadcast held no location and as
            // "false" otherwise.
            if (locationUpdated == null) {
                isLastKnownLocation = true;
            } else {
                isLastKnownLocation = false;
            }
            // When no location came, speed, accuracy and bearing keep this instance's earlier
            // values; for a fresh instance these are 0 and are saved as "0.0".
            Preferences.save(context, Preferences.CHECKING, String.valueOf(isChecking));
            Preferences.save(context, Preferences.SPEED, String.valueOf(speed));
            Preferences.save(context, Preferences.ACCURACY, String.valueOf(accuracy));
            Preferences.save(context, Preferences.BARRIER, String.valueOf(barrier));
            Preferences.save(context, Preferences.LAST_LOCATION, String.valueOf(isLastKnownLocation));
            // Posts while callAPI is between 0 and 3, so once four responses have come back no
            // more reports are sent until the process restarts and the static value resets to 0.
            if (callAPI <= 3) {
                updateLocationData(context);
            }

        }
    }

    private void updateLocationData(Context context) {
        Map<String, String> stringMap = new HashMap<>();
        // Every value is read back from Preferences at send time. Accuracy, speed, bearing and the
        // markable flag are therefore the ones just saved in onReceive, and the current
        // coordinates are the last position getLocationOnChange stored.
        stringMap.put("api_token", Preferences.get(AppController.getContext(), Preferences.KEY_TOKEN));
        stringMap.put("company_id", Preferences.get(AppController.getContext(), Preferences.KEY_COMPANY_ID));
        stringMap.put("user_id", Preferences.get(AppController.getContext(), Preferences.KEY_USER_ID));
        stringMap.put("state_id", Preferences.get(AppController.getContext(), Preferences.STATE_ID));
        stringMap.put("client_name", Preferences.get(AppController.getContext(), Preferences.CLIENT_NAME));
        stringMap.put("owner_name", Preferences.get(AppController.getContext(), Preferences.OWNER_NAME));
        stringMap.put("mobile", Preferences.get(AppController.getContext(), Preferences.MOBILE));
        stringMap.put("email", Preferences.get(AppController.getContext(), Preferences.EMAIL));
        stringMap.put("address", Preferences.get(AppController.getContext(), Preferences.ADDRESS));
        stringMap.put("city", Preferences.get(AppController.getContext(), Preferences.CITY));
        stringMap.put("pin_code", Preferences.get(AppController.getContext(), Preferences.PINCODE));
        stringMap.put("latitude", Preferences.get(AppController.getContext(), Preferences.LATITUDE));
        stringMap.put("longitude", Preferences.get(AppController.getContext(), Preferences.LONGITUDE));
        stringMap.put("current_latitude", Preferences.get(AppController.getContext(), Preferences.KEY_CURRENT_LATITUDE));
        stringMap.put("current_longitude", Preferences.get(AppController.getContext(), Preferences.KEY_CURRENT_LONGITUDE));
        stringMap.put("remark", Preferences.get(AppController.getContext(), Preferences.REMARK));
        stringMap.put("accuracy", Preferences.get(AppController.getContext(), Preferences.ACCURACY));
        stringMap.put("speed", Preferences.get(AppController.getContext(), Preferences.SPEED));
        stringMap.put("bearing", Preferences.get(AppController.getContext(), Preferences.BARRIER));
        stringMap.put("is_markable", "" + Preferences.get(AppController.getContext(), Preferences.CHECKING));
        stringMap.put("is_last_knownLocation", Preferences.get(AppController.getContext(), Preferences.LAST_LOCATION));
        apiRequest(stringMap, context);
    }

    private void getLocationOnChange(Location locationUpdated) {
        if (locationUpdated != null) {
            // Skips the position only when both coordinates are exactly zero; for example, (0.0,
            // 77.2) is still stored.
            if (locationUpdated.getLatitude() != 0.0 || locationUpdated.getLongitude() != 00) {
                HomeActivity.setlatitude = locationUpdated.getLatitude();
                HomeActivity.setlongitude = locationUpdated.getLongitude();
                HomeActivity.getlatitude = String.valueOf(locationUpdated.getLatitude());
                HomeActivity.getlongitude = String.valueOf(locationUpdated.getLongitude());
                System.out.println("PeriodicLocationUpdateBroadCastReceiver" + HomeActivity.getlatitude);

                Preferences.save(context, Preferences.KEY_CURRENT_LATITUDE, HomeActivity.getlatitude);
                Preferences.save(context, Preferences.KEY_CURRENT_LONGITUDE, HomeActivity.getlongitude);
            }
        }
    }

    @Override
    public void onResultReceived(String result, String tag_json_obj) {
        // The counter is incremented before parsing, so a response that fails to parse still
        // counts toward the limit.
        callAPI++;
        try {
            JSONObject statusObject = new JSONObject(result);
            Boolean status = statusObject.getBoolean("status");
            // The status and result keys are read only as a shape check: a missing key or invalid
            // JSON goes to the catch and shows the generic error toast.
            String message = statusObject.getString("result");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AppController.getInstance().getApplicationContext(), context.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
        }
        Log.d("Response POST", result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    private void apiRequest(final Map<String, String> paramsReq, Context context) {
        ApiRequest apiRequest = new ApiRequest(context, this);
        // The endpoint constant is also passed as the request tag, and no progress indicator is
        // shown for this post.
        apiRequest.postRequestWithoutProgress(Constants.BASE_URL + Constants.ASM_ADD_BUSINESS, Constants.ASM_ADD_BUSINESS, paramsReq, Request.Method.POST);
    }
}
