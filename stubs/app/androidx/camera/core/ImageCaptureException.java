/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves, and for the device's
 * camera: a plain frame is shown and saved. Only the members that the app calls are here.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
  public ImageCaptureException(String message) {
    super(message);
  }
}
