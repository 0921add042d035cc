/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs the Play services app on the device and which no registry here serves. It serves
 * fixes from Android's own LocationManager. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

public final class Priority {
  private Priority() {}

  public static final int PRIORITY_HIGH_ACCURACY = 100;
}
