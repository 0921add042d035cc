/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves, and for the device's
 * camera: a plain frame is shown and saved. Only the members that the app calls are here.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** The camera's frame: plain grey once a controller is attached. */
  public void setController(LifecycleCameraController controller) {
    setBackgroundColor(controller == null ? Color.BLACK : LifecycleCameraController.FRAME_COLOR);
  }
}
