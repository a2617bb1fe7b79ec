/*
 * Holds typed references to the station list row's FrameLayout root and its four child views, so
 * callers use them without repeated lookups. inflate builds the row from its layout and passes the
 * root to bind, which finds each child by ID and either returns a filled binding or throws naming
 * the first ID it could not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class CheckinStationItemBinding {
  private final FrameLayout rootView;

  public final LinearLayout distanceContainer;

  public final TextView distanceUnit;

  public final TextView distanceValue;

  public final TextView name;

  private CheckinStationItemBinding(FrameLayout rootView,
      LinearLayout distanceContainer, TextView distanceUnit,
      TextView distanceValue, TextView name) {
    this.rootView = rootView;
    this.distanceContainer = distanceContainer;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.name = name;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static CheckinStationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params; the view
    // joins the parent only on request below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_checkin_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckinStationItemBinding bind(View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out leaves id on the first missing view;
    // e.g. if distance_unit is absent, distance_value is never looked up and the message names
    // distance_unit.
    missingId: {
      id = R.id.distance_container;
      LinearLayout distanceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (distanceContainer == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view of the layout is a
      // FrameLayout.
      return new CheckinStationItemBinding((FrameLayout) rootView, distanceContainer, distanceUnit,
          distanceValue, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
