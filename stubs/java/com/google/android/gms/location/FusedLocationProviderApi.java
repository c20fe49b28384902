// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /** Extra of each update broadcast that holds the android.location.Location. */
    String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent);

    void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent);
}
