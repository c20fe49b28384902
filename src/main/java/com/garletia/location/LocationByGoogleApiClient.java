/*
 * Runs a background service that requests high-accuracy fused location updates every 10 seconds
 * and delivers them as broadcasts to PeriodicLocationUpdateBroadCastReceiver. Each start acquires
 * a partial wake lock, enables that receiver component, and builds and connects a new
 * GoogleApiClient. The connection callback then registers the location request against a
 * PendingIntent. Teardown runs from onDestroy and from onTaskRemoved: it removes those updates,
 * cancels any alarm that uses an equal PendingIntent, disables the receiver and disconnects. All
 * these steps share the googleApiClient field, which is null before the first start and after
 * teardown.
 */
package com.garletia.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationByGoogleApiClient extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient googleApiClient;
    /**
     * Every PendingIntent this service builds uses this request code, so starting and stopping
     * updates both depend on it staying the same.
     */
    private int pendingIntentRequestCode = 121;
    /**
     * Sets both the normal and the fastest update rate in milliseconds, so 10000 asks for a
     * location about every 10 seconds.
     */
    private int TIME_INTERVAL = 10000;
    PowerManager.WakeLock mWakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        // The lock is not reference counted, so the single release in onDestroy frees it however
        // many times onStartCommand acquired it.
        mWakeLock.setReferenceCounted(false);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("googleApiClient onStartCommand");
        mWakeLock.acquire();
        enableBroadcastReceiver();
        // Each start replaces googleApiClient with a new client, and updates begin only when its
        // onConnected callback runs.
        intializeGoogleApi();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again with a null intent; the intent is not read here.
        return START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only when it is started.
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("googleApiClient onConnectionFailed");
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested only on a live connection, and a client that teardown has set to
        // null is skipped.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                System.out.println("googleApiClient");

                startPeriodicUpdates();
            }
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs before the wake lock is released, and the lock is released only here, not
        // in onTaskRemoved.
        DistroyObjects();
        mWakeLock.release();
    }

    public void DistroyObjects() {
        stopForeground(true);
        try {
            // Updates are removed before the disconnect below because removeLocationUpdates needs
            // the client that is still connected.
            stopPeriodicUpdate();
            disableBroadcastReceiver ();

            if (googleApiClient != null) {
                googleApiClient.disconnect();
            }
        } catch (Exception e) {

        } finally {
            // The client is cleared even when a step above throws. A second teardown therefore
            // skips removal and disconnect but still cancels the alarm and disables the receiver.
            googleApiClient = null;

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        DistroyObjects();
    }

    public void enableBroadcastReceiver() {
        ComponentName receiver = new ComponentName(this, PeriodicLocationUpdateBroadCastReceiver.class);
        PackageManager pm = getPackageManager();
        // DONT_KILL_APP keeps the app process running while the receiver component's state
        // changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void disableBroadcastReceiver() {
        ComponentName receiver = new ComponentName(this, PeriodicLocationUpdateBroadCastReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    protected synchronized void intializeGoogleApi() {
        System.out.println("googleApiClient intializeGoogleApi");
        System.out.println("googleApiClient addApi");

        googleApiClient = new GoogleApiClient.Builder(this).
                addApi(LocationServices.API).
                addConnectionCallbacks(this).addOnConnectionFailedListener(this).
                build();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

    }

    private PendingIntent getPendingIntent() {
        System.out.println("googleApiClient getPendingIntent");
        // Create an explicit Intent
        Intent mIntent = new Intent(this, PeriodicLocationUpdateBroadCastReceiver.class);
        // Request code 121 plus the explicit receiver class identify this PendingIntent.
        // FLAG_UPDATE_CURRENT keeps an existing one with that identity, so stopPeriodicUpdate
        // removes the very updates that were requested.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(this, pendingIntentRequestCode,
                mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private void stopPeriodicUpdate() {
        PendingIntent mPendingIntent = getPendingIntent();
        if (googleApiClient != null && mPendingIntent != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, mPendingIntent);
        }
        if (mPendingIntent != null) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(mPendingIntent);
        }
    }

    private void startPeriodicUpdates() {
        System.out.println("googleApiClient startPeriodicUpdates");
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(TIME_INTERVAL); // milliseconds
        locationRequest.setFastestInterval(TIME_INTERVAL);
        System.out.println("googleApiClient locationRequest");
        // Updates are skipped only when the device runs API 23 or later and both fine and coarse
        // location are denied. For example, if fine is denied but coarse is granted, the request
        // below is still made.
        if (Build.VERSION.SDK_INT >= 23 && PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
            System.out.println("googleApiClient locationRequest");
        } else {

            // Schedule a Pending Intent to be fired every x milliseconds.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, getPendingIntent());
            System.out.println("googleApiClient requestLocationUpdates");
        }

    }


}
