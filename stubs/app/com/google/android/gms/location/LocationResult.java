/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

import android.location.Location;
import androidx.annotation.Nullable;
import java.util.List;

public final class LocationResult {
  private final List<Location> locations;

  LocationResult(List<Location> locations) {
    this.locations = locations;
  }

  /** The newest fix of this result. */
  @Nullable
  public Location getLastLocation() {
    return locations.isEmpty() ? null : locations.get(locations.size() - 1);
  }
}
