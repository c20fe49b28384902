package com.garletia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.location.LocationByGoogleApiClient;
import com.garletia.views.activity.UserLoginActivity;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.IApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The session and the last location data, kept as strings in one SharedPreferences file.
 * KEY_PRE_SALES, KEY_DIRECT, KEY_ASM and KEY_DB are values stored under KEY_SALES_TYPE, not keys;
 * the first two are the server's sales_type strings.
 */
public class Preferences {
    private static final String PREF_NAME = "garletia_prefs";

    public static final String KEY_TOKEN = "api_token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_COMPANY_ID = "company_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_ROLE_ID = "user_role_id";
    public static final String KEY_SALES_TYPE = "sales_type";
    public static final String KEY_CURRENT_LATITUDE = "current_latitude";
    public static final String KEY_CURRENT_LONGITUDE = "current_longitude";

    public static final String KEY_PRE_SALES = "Pre-Sales";
    public static final String KEY_DIRECT = "Direct";
    public static final String KEY_ASM = "ASM";
    public static final String KEY_DB = "DB";

    public static final String STATE_ID = "state_id";
    public static final String CLIENT_NAME = "client_name";
    public static final String OWNER_NAME = "owner_name";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String PINCODE = "pincode";
    /** The business visited is where the ASM stands when the visit is posted: the latest fix. */
    public static final String LATITUDE = KEY_CURRENT_LATITUDE;
    public static final String LONGITUDE = KEY_CURRENT_LONGITUDE;
    public static final String REMARK = "remark";
    public static final String ACCURACY = "accuracy";
    public static final String SPEED = "speed";
    public static final String BARRIER = "barrier";
    public static final String CHECKING = "checking";
    public static final String LAST_LOCATION = "last_location";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key is missing.
     */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Tells the server (the answer is ignored), clears the session, stops the location service and
     * opens the login screen as a new task.
     */
    public static void logOut(Context context) {
        Map<String, String> paramsReq = new HashMap<String, String>();
        paramsReq.put("api_token", get(context, KEY_TOKEN));
        paramsReq.put("user_id", get(context, KEY_USER_ID));
        // The application context: no progress dialog on a screen that is about to close.
        new ApiRequest(context.getApplicationContext(), new IApiResponse() {
            @Override
            public void onResultReceived(String response, String tag) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).postRequest(Constants.BASE_URL + Constants.LOGOUT, Constants.LOGOUT, paramsReq, Request.Method.POST);
        prefs(context).edit().clear().apply();
        context.stopService(new Intent(context, LocationByGoogleApiClient.class));
        Intent i = new Intent(context, UserLoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
