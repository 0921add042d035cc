/*
 * Binds the login screen layout: two text inputs, a button, a progress bar and two text views
 * under a ScrollView root. inflate builds the view tree and hands it to bind. bind finds the six
 * children in the order error, login, password, progress, username, version, then either returns a
 * binding or throws for the first one missing. The fields are final, so each binding refers to one
 * tree for its whole life.
 */
package id.selverel.absen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import id.selverel.absen.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root here is a ScrollView, unlike the LinearLayout roots of the other screen bindings, so
   * both getRoot's return type and the cast in bind use ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView error;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextView version;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView error,
      @NonNull MaterialButton login, @NonNull TextInputEditText password,
      @NonNull ProgressBar progress, @NonNull TextInputEditText username,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.error = error;
    this.login = login;
    this.password = password;
    this.progress = progress;
    this.username = username;
    this.version = version;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and never attaches, so the returned root carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. The explicit
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed sequence and the first null one breaks out, leaving its id in id. If
    // both password and username are missing, only password is reported, because it is checked
    // first.
    missingId: {
      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The constructor arguments follow its parameter order exactly. password and username share
      // the type TextInputEditText, so a swap here would still compile.
      return new ActivityLoginBinding((ScrollView) rootView, error, login, password, progress,
          username, version);
    }
    // getResourceName turns the numeric id into its full resource name so the exception says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
