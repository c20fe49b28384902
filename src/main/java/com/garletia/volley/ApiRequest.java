package com.garletia.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garletia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the params as a form-encoded request through AppController's queue. The answer body and
 * the tag reach onResultReceived(body, tag) on the main thread; failures reach onErrorResponse.
 * A progress dialog is shown while a request runs when the context is an Activity.
 */
public class ApiRequest {
    private static final int TIMEOUT_MS = 30000;
    Context context;
    IApiResponse apiResponse;

    public ApiRequest(Context context, IApiResponse apiResponse) {
        this.context = context;
        this.apiResponse = apiResponse;
    }

    public void postRequest(String url, String tag, Map<String, String> params, int method) {
        send(url, tag, params, method, false, true);
    }

    /**
     * For the location receiver: no UI (no progress dialog).
     */
    public void postRequestWithoutProgress(String url, String tag, Map<String, String> params, int method) {
        send(url, tag, params, method, false, false);
    }

    /**
     * Asks for JSON with an Accept: application/json header.
     */
    public void postRequestAceept(String url, String tag, Map<String, String> params, int method) {
        send(url, tag, params, method, true, true);
    }

    /**
     * As postRequestAceept; the dialog shows for page 0 only, later pages show the list's own
     * progress bar.
     */
    public void postRequestAceeptPage(int page, String url, String tag, Map<String, String> params, int method) {
        send(url, tag, params, method, true, page == 0);
    }

    private void send(String url, final String tag, final Map<String, String> params, int method,
                      final boolean acceptJson, boolean showProgress) {
        final ProgressDialog dialog = showProgress && context instanceof Activity
                ? ProgressDialog.show(context, null, context.getString(R.string.pleaseWait), true, false) : null;
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                apiResponse.onResultReceived(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                apiResponse.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<String, String>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return form;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                if (acceptJson) {
                    headers.put("Accept", "application/json");
                }
                return headers;
            }
        };
        // POSTs are not repeated: a retry could store an order twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);
        AppController.getInstance().getRequestQueue().add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The screen was destroyed while the request ran; its window is gone already.
        }
    }
}
