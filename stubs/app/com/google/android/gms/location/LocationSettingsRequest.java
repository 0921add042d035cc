/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

/** The settings check asks only whether location is on, whatever the requests are. */
public final class LocationSettingsRequest {
  private LocationSettingsRequest() {}

  public static final class Builder {
    public Builder addLocationRequest(LocationRequest request) {
      return this;
    }

    public Builder setAlwaysShow(boolean show) {
      return this;
    }

    public LocationSettingsRequest build() {
      return new LocationSettingsRequest();
    }
  }
}
