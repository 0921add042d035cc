/*
 * Binds the main screen layout, whose LinearLayout root holds an osmdroid MapView, a toggle group
 * named kind with the kindIn and kindOut buttons, the withPhoto and withoutPhoto buttons, two
 * floating action buttons, a logout image button and many text views. Callers inflate through
 * either inflate method, or pass an existing root to bind. bind looks up all twenty-three children
 * in a fixed order and builds the binding only when every one is found. The first missing id stops
 * the search and is reported in a NullPointerException. All fields are final and public, so a
 * binding is a fixed snapshot of one view tree.
 */
package id.selverel.absen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.selverel.absen.R;

import org.osmdroid.views.MapView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accuracy;

  @NonNull
  public final TextView accuracyMax;

  @NonNull
  public final TextView clock;

  @NonNull
  public final TextView date;

  /**
   * The toggle group is bound on its own. kindIn and kindOut are looked up from the root rather
   * than from inside this group, so their fields give direct access to the buttons however the
   * layout nests them.
   */
  @NonNull
  public final MaterialButtonToggleGroup kind;

  @NonNull
  public final MaterialButton kindIn;

  @NonNull
  public final MaterialButton kindOut;

  @NonNull
  public final ImageButton logout;

  /**
   * The map is an osmdroid view rather than a framework one. The layout must declare that class
   * under this id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView navAbsen;

  @NonNull
  public final TextView navHistory;

  @NonNull
  public final TextView navPassword;

  @NonNull
  public final FloatingActionButton recenter;

  @NonNull
  public final FloatingActionButton refresh;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView todayList;

  @NonNull
  public final TextView todayToggle;

  @NonNull
  public final MaterialButton withPhoto;

  @NonNull
  public final MaterialButton withoutPhoto;

  /**
   * The private constructor is called only from bind. Most parameters share the type TextView, so
   * the arguments must stay in exactly this order; swapping two of them compiles but binds the
   * wrong view to a field.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView accuracy,
      @NonNull TextView accuracyMax, @NonNull TextView clock, @NonNull TextView date,
      @NonNull MaterialButtonToggleGroup kind, @NonNull MaterialButton kindIn,
      @NonNull MaterialButton kindOut, @NonNull ImageButton logout, @NonNull MapView map,
      @NonNull TextView message, @NonNull TextView name, @NonNull TextView navAbsen,
      @NonNull TextView navHistory, @NonNull TextView navPassword,
      @NonNull FloatingActionButton recenter, @NonNull FloatingActionButton refresh,
      @NonNull TextView schedule, @NonNull TextView status, @NonNull TextView subtitle,
      @NonNull TextView todayList, @NonNull TextView todayToggle, @NonNull MaterialButton withPhoto,
      @NonNull MaterialButton withoutPhoto) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.accuracyMax = accuracyMax;
    this.clock = clock;
    this.date = date;
    this.kind = kind;
    this.kindIn = kindIn;
    this.kindOut = kindOut;
    this.logout = logout;
    this.map = map;
    this.message = message;
    this.name = name;
    this.navAbsen = navAbsen;
    this.navHistory = navHistory;
    this.navPassword = navPassword;
    this.recenter = recenter;
    this.refresh = refresh;
    this.schedule = schedule;
    this.status = status;
    this.subtitle = subtitle;
    this.todayList = todayList;
    this.todayToggle = todayToggle;
    this.withPhoto = withPhoto;
    this.withoutPhoto = withoutPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and no attach, so the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, which borrows the parent's layout
    // params. It is then added by hand, so bind always gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With twenty-three lookups, any null result breaks out of this block while id still holds the
    // failing id. If map and name are both absent, only map is reported, because it comes earlier
    // in the sequence.
    missingId: {
      id = R.id.accuracy;
      // Each lookup's result is assigned to the local variable's declared type. A view found under
      // the id but of a different class throws ClassCastException instead of breaking out.
      TextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      id = R.id.accuracyMax;
      TextView accuracyMax = ViewBindings.findChildViewById(rootView, id);
      if (accuracyMax == null) {
        break missingId;
      }

      id = R.id.clock;
      TextView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.kind;
      MaterialButtonToggleGroup kind = ViewBindings.findChildViewById(rootView, id);
      if (kind == null) {
        break missingId;
      }

      id = R.id.kindIn;
      MaterialButton kindIn = ViewBindings.findChildViewById(rootView, id);
      if (kindIn == null) {
        break missingId;
      }

      id = R.id.kindOut;
      MaterialButton kindOut = ViewBindings.findChildViewById(rootView, id);
      if (kindOut == null) {
        break missingId;
      }

      id = R.id.logout;
      ImageButton logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navAbsen;
      TextView navAbsen = ViewBindings.findChildViewById(rootView, id);
      if (navAbsen == null) {
        break missingId;
      }

      id = R.id.navHistory;
      TextView navHistory = ViewBindings.findChildViewById(rootView, id);
      if (navHistory == null) {
        break missingId;
      }

      id = R.id.navPassword;
      TextView navPassword = ViewBindings.findChildViewById(rootView, id);
      if (navPassword == null) {
        break missingId;
      }

      id = R.id.recenter;
      FloatingActionButton recenter = ViewBindings.findChildViewById(rootView, id);
      if (recenter == null) {
        break missingId;
      }

      id = R.id.refresh;
      FloatingActionButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.todayList;
      TextView todayList = ViewBindings.findChildViewById(rootView, id);
      if (todayList == null) {
        break missingId;
      }

      id = R.id.todayToggle;
      TextView todayToggle = ViewBindings.findChildViewById(rootView, id);
      if (todayToggle == null) {
        break missingId;
      }

      id = R.id.withPhoto;
      MaterialButton withPhoto = ViewBindings.findChildViewById(rootView, id);
      if (withPhoto == null) {
        break missingId;
      }

      id = R.id.withoutPhoto;
      MaterialButton withoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (withoutPhoto == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and the twenty-three views are passed in the
      // constructor's parameter order. Adding a view to the layout means updating the field, this
      // call and the constructor together.
      return new ActivityMainBinding((LinearLayout) rootView, accuracy, accuracyMax, clock, date,
          kind, kindIn, kindOut, logout, map, message, name, navAbsen, navHistory, navPassword,
          recenter, refresh, schedule, status, subtitle, todayList, todayToggle, withPhoto,
          withoutPhoto);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
