/*
 * Binds the list_item_schedule_search row, rooted in a ConstraintLayout, to its favorite button,
 * station icon and station name views. inflate inflates the row and delegates to bind. bind looks
 * up the three children in that order and throws a NullPointerException naming the first id not
 * found. Otherwise it returns a binding whose fields are fixed for its lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class ListItemScheduleSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton favoriteBtn;

  @NonNull
  public final ImageView stationIcon;

  @NonNull
  public final TextView stationName;

  private ListItemScheduleSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteBtn, @NonNull ImageView stationIcon,
      @NonNull TextView stationName) {
    this.rootView = rootView;
    this.favoriteBtn = favoriteBtn;
    this.stationIcon = stationIcon;
    this.stationName = stationName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemScheduleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the row take layout params from it.
    // attachToParent true adds the row immediately and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_schedule_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemScheduleSearchBinding bind(@NonNull View rootView) {
    // Example: a row layout without station_icon passes the favorite_btn check, then breaks with
    // id set to R.id.station_icon, and the exception names that id. station_name is never looked
    // up.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.favorite_btn;
      ImageButton favoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBtn == null) {
        break missingId;
      }

      id = R.id.station_icon;
      ImageView stationIcon = ViewBindings.findChildViewById(rootView, id);
      if (stationIcon == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all three lookups. A root of another
      // class therefore fails with ClassCastException rather than the missing-view message.
      return new ListItemScheduleSearchBinding((ConstraintLayout) rootView, favoriteBtn, stationIcon,
          stationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
