/*
 * Wraps the widget_mfk_detail_location_based_footer layout, whose root is a ConstraintLayout, in
 * public final fields. The fields cover the current station, a station-search progress bar, a
 * change-station button, departure and no-journeys labels, a location icon and a LoadingButtonView
 * primary button. inflate builds the layout and passes its root to bind. bind looks up all eight
 * children by ID in declaration order. It throws NullPointerException naming the first absent
 * child, so a binding is never built with a missing field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

public final class LocationBasedFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeStationBtn;

  @NonNull
  public final TextView currentStation;

  @NonNull
  public final TextView departureLabel;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView noJourneysLeft;

  @NonNull
  public final LoadingButtonView primaryBtn;

  @NonNull
  public final ConstraintLayout stationLayout;

  @NonNull
  public final ProgressBar stationSearchAnimation;

  private LocationBasedFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeStationBtn, @NonNull TextView currentStation,
      @NonNull TextView departureLabel, @NonNull ImageView locationIcon,
      @NonNull TextView noJourneysLeft, @NonNull LoadingButtonView primaryBtn,
      @NonNull ConstraintLayout stationLayout, @NonNull ProgressBar stationSearchAnimation) {
    this.rootView = rootView;
    this.changeStationBtn = changeStationBtn;
    this.currentStation = currentStation;
    this.departureLabel = departureLabel;
    this.locationIcon = locationIcon;
    this.noJourneysLeft = noJourneysLeft;
    this.primaryBtn = primaryBtn;
    this.stationLayout = stationLayout;
    this.stationSearchAnimation = stationSearchAnimation;
  }

  @NonNull
  public static LocationBasedFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out here with id still holding the absent view's ID, and no lookup
    // after it is attempted. If both location_icon and primary_btn are absent, only location_icon
    // is named.
    missingId: {
      id = R.id.change_station_btn;
      // findChildViewById returns null when no view with this ID exists under rootView. A view of
      // a different type fails the implicit cast with ClassCastException instead of reaching the
      // null check.
      Button changeStationBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeStationBtn == null) {
        break missingId;
      }

      id = R.id.current_station;
      TextView currentStation = ViewBindings.findChildViewById(rootView, id);
      if (currentStation == null) {
        break missingId;
      }

      id = R.id.departure_label;
      TextView departureLabel = ViewBindings.findChildViewById(rootView, id);
      if (departureLabel == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.no_journeys_left;
      TextView noJourneysLeft = ViewBindings.findChildViewById(rootView, id);
      if (noJourneysLeft == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      LoadingButtonView primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      // station_layout is a ConstraintLayout separate from the root, found by its own ID like any
      // other child.
      id = R.id.station_layout;
      ConstraintLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.station_search_animation;
      ProgressBar stationSearchAnimation = ViewBindings.findChildViewById(rootView, id);
      if (stationSearchAnimation == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A missing child is therefore
      // reported before a root of the wrong type could fail with ClassCastException.
      return new LocationBasedFooterBinding((ConstraintLayout) rootView, changeStationBtn,
          currentStation, departureLabel, locationIcon, noJourneysLeft, primaryBtn, stationLayout,
          stationSearchAnimation);
    }
    // getResourceName returns the package:type/entry form. For instance, a missing current_station
    // gives a message ending in id/current_station.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LocationBasedFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false returns the layout root itself, which bind needs.
    // Attachment happens separately below, and with attachToParent true a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.widget_mfk_detail_location_based_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
