/*
 * Callback for a Volley request: a string result with a tag, or the error.
 */
package com.garletia.volley;

import com.android.volley.VolleyError;

public interface IApiResponse {
    void onResultReceived(String response, String tag);
    void onErrorResponse(VolleyError error);

}
