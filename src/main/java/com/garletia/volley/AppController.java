/*
 * Keeps a static reference to itself, set in onCreate, and builds one Volley queue on HurlStack
 * the first time it is asked for. getInstance and getContext depend on onCreate having run first.
 */
package com.garletia.volley;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: gives the app context to code without one and holds the Volley queue.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        // Built on first use and then reused, so all requests share this queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        return mRequestQueue;
    }
}
