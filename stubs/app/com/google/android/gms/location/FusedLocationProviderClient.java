/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
  private final Context context;
  private final LocationManager manager;
  /** One LocationManager listener per callback, so that a callback can be removed again. */
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    this.context = context;
    this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /** GPS with precise location allowed, the network provider with only the approximate one. */
  public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
    LocationListener listener =
        location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
    listeners.put(callback, listener);
    manager.requestLocationUpdates(
        fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
        request.minUpdateIntervalMillis, 0f, listener, looper);
  }

  public void removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) manager.removeUpdates(listener);
  }
}
