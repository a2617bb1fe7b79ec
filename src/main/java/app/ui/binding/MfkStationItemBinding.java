/*
 * Holds the views of one station row: a frame root with an icon, a name, and a distance shown as
 * separate value and unit texts inside their own container. inflate creates the row from its
 * layout and returns what bind gives back. bind resolves the five child views by id and fails with
 * a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class MfkStationItemBinding {
  /**
   * This is the row's root. bind casts whatever view it is given to FrameLayout, so binding a view
   * of another class throws ClassCastException.
   */
  private final FrameLayout rootView;

  public final LinearLayout distanceContainer;

  public final TextView distanceUnit;

  public final TextView distanceValue;

  public final ImageView icon;

  public final TextView name;

  private MfkStationItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout distanceContainer, @NonNull TextView distanceUnit,
      @NonNull TextView distanceValue, @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.distanceContainer = distanceContainer;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.icon = icon;
    this.name = name;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfkStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the row layout params from parent while still returning the
    // row itself. When attachToParent is true the row is added by hand, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_mfk_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MfkStationItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    // The order of checks decides the message. distance_container is tried first, so if it and
    // name are both absent the exception names distance_container.
    missingId: {
      id = R.id.distance_container;
      // findChildViewById is generic in its result, so a view under this id that is not a
      // LinearLayout fails with ClassCastException on assignment rather than returning null.
      LinearLayout distanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceContainer == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new MfkStationItemBinding((FrameLayout) rootView, distanceContainer, distanceUnit,
          distanceValue, icon, name);
    }
    // Reachable only by break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
