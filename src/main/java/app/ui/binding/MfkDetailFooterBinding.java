/*
 * Holds typed references to the widget_mfk_detail_departure_based_footer layout: a departure
 * prompt, two LoadingButtonView departure choices inside a selection group, a no-journeys-left
 * container with its text, and a rebuy button. inflate creates the layout and passes its root to
 * bind, which resolves all seven ids and constructs the binding only if none is missing. No
 * getRoot accessor is offered, so the views are reached through the public fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;


public final class MfkDetailFooterBinding {
  private final ConstraintLayout rootView;

  public final TextView chooseDeparture;

  /**
   * departureStation1 and departureStation2 have the custom LoadingButtonView type, so a layout
   * that declares another view type under these ids fails the cast in bind.
   */
  public final LoadingButtonView departureStation1;

  public final LoadingButtonView departureStation2;

  public final ConstraintLayout departureStationSelection;

  public final LinearLayout noJourneysLeftContainer;

  public final TextView noJourneysLeftText;

  public final LoadingButtonView rebuyMfk;

  private MfkDetailFooterBinding(ConstraintLayout rootView,
      TextView chooseDeparture, LoadingButtonView departureStation1,
      LoadingButtonView departureStation2,
      ConstraintLayout departureStationSelection,
      LinearLayout noJourneysLeftContainer, TextView noJourneysLeftText,
      LoadingButtonView rebuyMfk) {
    this.rootView = rootView;
    this.chooseDeparture = chooseDeparture;
    this.departureStation1 = departureStation1;
    this.departureStation2 = departureStation2;
    this.departureStationSelection = departureStationSelection;
    this.noJourneysLeftContainer = noJourneysLeftContainer;
    this.noJourneysLeftText = noJourneysLeftText;
    this.rebuyMfk = rebuyMfk;
  }

  public static MfkDetailFooterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; it joins parent only through addView when attachToParent is
    // true, and bind runs in both cases.
    View root = inflater.inflate(R.layout.widget_mfk_detail_departure_based_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfkDetailFooterBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup leaves the block with id naming the missing view; for instance, if
    // departure_station_2 is absent, the last assignment was R.id.departure_station_2 and that
    // name goes into the exception.
    missingId: {
      id = R.id.choose_departure;
      TextView chooseDeparture = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseDeparture == null) {
        break missingId;
      }

      id = R.id.departure_station_1;
      LoadingButtonView departureStation1 = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (departureStation1 == null) {
        break missingId;
      }

      id = R.id.departure_station_2;
      LoadingButtonView departureStation2 = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (departureStation2 == null) {
        break missingId;
      }

      id = R.id.departure_station_selection;
      ConstraintLayout departureStationSelection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (departureStationSelection == null) {
        break missingId;
      }

      id = R.id.no_journeys_left_container;
      LinearLayout noJourneysLeftContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noJourneysLeftContainer == null) {
        break missingId;
      }

      id = R.id.no_journeys_left_text;
      TextView noJourneysLeftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noJourneysLeftText == null) {
        break missingId;
      }

      id = R.id.rebuy_mfk;
      LoadingButtonView rebuyMfk = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (rebuyMfk == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new MfkDetailFooterBinding((ConstraintLayout) rootView, chooseDeparture,
          departureStation1, departureStation2, departureStationSelection,
          noJourneysLeftContainer, noJourneysLeftText, rebuyMfk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
