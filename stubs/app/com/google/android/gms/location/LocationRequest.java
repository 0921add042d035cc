/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

public final class LocationRequest {
  final long minUpdateIntervalMillis;

  private LocationRequest(long minUpdateIntervalMillis) {
    this.minUpdateIntervalMillis = minUpdateIntervalMillis;
  }

  public static final class Builder {
    private long minUpdateIntervalMillis;

    /** Without setMinUpdateIntervalMillis, fixes come no faster than intervalMillis. */
    public Builder(int priority, long intervalMillis) {
      this.minUpdateIntervalMillis = intervalMillis;
    }

    public Builder setMinUpdateIntervalMillis(long millis) {
      this.minUpdateIntervalMillis = millis;
      return this;
    }

    /** LocationManager hands on each fix as it comes, so there is nothing to wait for here. */
    public Builder setWaitForAccurateLocation(boolean wait) {
      return this;
    }

    public LocationRequest build() {
      return new LocationRequest(minUpdateIntervalMillis);
    }
  }
}
