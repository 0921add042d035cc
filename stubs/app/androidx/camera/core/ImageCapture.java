/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves, and for the device's
 * camera: a plain frame is shown and saved. Only the members that the app calls are here.
 */
package androidx.camera.core;

import java.io.File;

public final class ImageCapture {
  private ImageCapture() {}

  public static final class OutputFileOptions {
    public final File file;

    OutputFileOptions(File file) {
      this.file = file;
    }

    public static final class Builder {
      private final File file;

      public Builder(File file) {
        this.file = file;
      }

      public OutputFileOptions build() {
        return new OutputFileOptions(file);
      }
    }
  }

  public static final class OutputFileResults {
    public OutputFileResults() {}
  }

  public interface OnImageSavedCallback {
    void onImageSaved(OutputFileResults results);

    void onError(ImageCaptureException exception);
  }
}
