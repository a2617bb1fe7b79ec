/*
 * Binds list_item_journey. bind() finds the TextViews for arrival and departure station and time
 * by id under a ConstraintLayout root and returns them as one binding. inflate() inflates the row
 * and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;

/**
 * Holds the views of list_item_journey.
 */
public final class JourneyItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrivalStation;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final TextView departureStation;

  @NonNull
  public final TextView departureTime;

  private JourneyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView arrivalStation, @NonNull TextView arrivalTime, @NonNull TextView departureStation, @NonNull TextView departureTime) {
    this.rootView = rootView;
    this.arrivalStation = arrivalStation;
    this.arrivalTime = arrivalTime;
    this.departureStation = departureStation;
    this.departureTime = departureTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's own layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies the row's layout params for that parent without adding
    // the row; addView then adds it only when attachToParent is set.
    View root = inflater.inflate(R.layout.list_item_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was null; e.g.
    // departure_station is reported when both arrival views exist but it does not.
    missingId: {
      id = R.id.arrival_station;
      TextView arrivalStation = ViewBindings.findChildViewById(rootView, id);
      if (arrivalStation == null) {
        break missingId;
      }

      id = R.id.arrival_time;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.departure_station;
      TextView departureStation = ViewBindings.findChildViewById(rootView, id);
      if (departureStation == null) {
        break missingId;
      }

      id = R.id.departure_time;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a ConstraintLayout.
      return new JourneyItemBinding((ConstraintLayout) rootView, arrivalStation, arrivalTime, departureStation, departureTime);
    }
    // The id is resolved to a name only on failure, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
