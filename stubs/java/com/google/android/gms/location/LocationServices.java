// Stand-in for Google Play services' com.google.android.gms.location.LocationServices: the fused
// provider hands on to android.location.LocationManager (GPS provider) and sends each fix to the
// PendingIntent under FusedLocationProviderApi.KEY_LOCATION_CHANGED.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private static class Fused implements FusedLocationProviderApi {
        private final Map<PendingIntent, LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /**
         * Does not check that the client is connected, while the library requires a connected
         * client for this call.
         */
        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final PendingIntent callbackIntent) {
            removeLocationUpdates(client, callbackIntent);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    try {
                        callbackIntent.send(client.getContext(), 0, new Intent().putExtra(KEY_LOCATION_CHANGED, location));
                    } catch (PendingIntent.CanceledException e) {
                        removeLocationUpdates(client, callbackIntent);
                    }
                }
            };
            listeners.put(callbackIntent, listener);
            manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, Looper.getMainLooper());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
            LocationListener listener = listeners.remove(callbackIntent);
            if (listener != null) manager(client).removeUpdates(listener);
        }
    }
}
