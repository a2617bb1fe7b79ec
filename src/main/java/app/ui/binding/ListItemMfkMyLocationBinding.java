package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;

/**
 * Binding for list_item_mfk_my_location. The root must be a FrameLayout that contains both the
 * icon view and the name view.
 */
public final class ListItemMfkMyLocationBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final TextView currentLocationName;

  private ListItemMfkMyLocationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView currentLocationIcon, @NonNull TextView currentLocationName) {
    this.rootView = rootView;
    this.currentLocationIcon = currentLocationIcon;
    this.currentLocationName = currentLocationName;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Attaching happens through addView after inflation, so the root is never the parent. A null
   * parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static ListItemMfkMyLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_mfk_my_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMfkMyLocationBinding bind(@NonNull View rootView) {
    int id;
    // If either lookup returns null, control leaves this block and id names that view in the
    // thrown message.
    missingId: {
      id = R.id.current_location_icon;
      ImageView currentLocationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.current_location_name;
      TextView currentLocationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationName == null) {
        break missingId;
      }

      // If bind is handed a root that is not a FrameLayout, this cast throws ClassCastException.
      return new ListItemMfkMyLocationBinding((FrameLayout) rootView, currentLocationIcon,
          currentLocationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
