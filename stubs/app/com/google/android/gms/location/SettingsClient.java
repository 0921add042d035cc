/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import androidx.core.location.LocationManagerCompat;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
  private final Context context;

  SettingsClient(Context context) {
    this.context = context;
  }

  /** Succeeds while location is on; otherwise its resolution opens the location settings. */
  public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (LocationManagerCompat.isLocationEnabled(manager)) {
      return Tasks.forResult(new LocationSettingsResponse());
    }
    PendingIntent settings = PendingIntent.getActivity(context, 0,
        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
    return Tasks.forException(new ResolvableApiException(
        new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
  }
}
