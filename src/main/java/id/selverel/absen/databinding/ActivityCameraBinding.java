/*
 * Binds the camera screen layout to typed view fields, so callers never look views up by id
 * themselves. A caller either inflates the layout through one of the two inflate methods, both of
 * which end in bind, or hands an already inflated root straight to bind. bind checks nine child
 * ids in a fixed order. It builds the binding only when all nine are present; otherwise it throws
 * an exception naming the first absent id. Every field is final and set once in the private
 * constructor, so each binding stays tied to the one view tree it was built from.
 */
package id.selverel.absen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import id.selverel.absen.R;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind requires it to be a LinearLayout and casts
   * it when the binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraError;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final MaterialButton retake;

  @NonNull
  public final LinearLayout reviewActions;

  @NonNull
  public final ImageButton shutter;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton use;

  /**
   * The constructor is private, so a binding only comes into being after bind has found every
   * required view.
   */
  private ActivityCameraBinding(@NonNull LinearLayout rootView, @NonNull TextView cameraError,
      @NonNull ImageButton close, @NonNull ImageView photo, @NonNull PreviewView preview,
      @NonNull MaterialButton retake, @NonNull LinearLayout reviewActions,
      @NonNull ImageButton shutter, @NonNull TextView title, @NonNull MaterialButton use) {
    this.rootView = rootView;
    this.cameraError = cameraError;
    this.close = close;
    this.photo = photo;
    this.preview = preview;
    this.retake = retake;
    this.reviewActions = reviewActions;
    this.shutter = shutter;
    this.title = title;
    this.use = use;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without attaching. Attaching is done separately below so that bind always receives the
    // layout's own root, never the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is declared outside the labeled block so that, when a lookup returns null and breaks out,
    // it still holds the id that failed. For example, if photo is absent the checks stop at the
    // third lookup and id equals R.id.photo.
    missingId: {
      id = R.id.cameraError;
      TextView cameraError = ViewBindings.findChildViewById(rootView, id);
      if (cameraError == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.retake;
      MaterialButton retake = ViewBindings.findChildViewById(rootView, id);
      if (retake == null) {
        break missingId;
      }

      id = R.id.reviewActions;
      LinearLayout reviewActions = ViewBindings.findChildViewById(rootView, id);
      if (reviewActions == null) {
        break missingId;
      }

      id = R.id.shutter;
      ImageButton shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.use;
      MaterialButton use = ViewBindings.findChildViewById(rootView, id);
      if (use == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose root is not a LinearLayout fails here
      // with ClassCastException even when every child exists.
      return new ActivityCameraBinding((LinearLayout) rootView, cameraError, close, photo, preview,
          retake, reviewActions, shutter, title, use);
    }
    // Reached only through a break. It turns the failing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
