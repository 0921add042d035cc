/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves, and for the device's
 * camera: a plain frame is shown and saved. Only the members that the app calls are here.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class LifecycleCameraController {
  static final int FRAME_COLOR = Color.rgb(96, 96, 96);
  private LifecycleOwner owner;

  public LifecycleCameraController(Context context) {}

  public void setCameraSelector(CameraSelector selector) {}

  public void bindToLifecycle(LifecycleOwner owner) {
    this.owner = owner;
  }

  /** Writes a JPEG of a plain frame to the requested file, and reports on the executor. */
  public void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
      ImageCapture.OnImageSavedCallback callback) {
    if (owner == null) {
      executor.execute(() -> callback.onError(new ImageCaptureException("Kamera belum siap.")));
      return;
    }
    Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
    frame.eraseColor(FRAME_COLOR);
    try (FileOutputStream out = new FileOutputStream(options.file)) {
      frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      executor.execute(() -> callback.onError(new ImageCaptureException("Foto gagal disimpan.")));
      return;
    }
    executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults()));
  }
}
