/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves, and for the device's
 * camera: a plain frame is shown and saved. Only the members that the app calls are here.
 */
package androidx.camera.core;

public final class CameraSelector {
  public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();

  private CameraSelector() {}
}
