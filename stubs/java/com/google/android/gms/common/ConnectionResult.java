// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (never produced here:
// the stand-in client always connects).
package com.google.android.gms.common;

public class ConnectionResult {
}
