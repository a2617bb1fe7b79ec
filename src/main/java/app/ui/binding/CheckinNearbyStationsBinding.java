/*
 * Wraps the nearby-stations check-in layout in a holder with one final field for each required
 * view, so screen code reaches the app bar, container, station list and toolbar without doing its
 * own lookups. inflate builds the view tree and hands its root to bind. bind finds each child by
 * id, stops at the first absent one with a NullPointerException, and otherwise returns the filled
 * holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class CheckinNearbyStationsBinding {
  /**
   * Same object as coordinatorLayout, because bind passes the cast root view into both constructor
   * parameters.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout container;

  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView stationsRv;

  public final Toolbar toolbar;

  private CheckinNearbyStationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView stationsRv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.stationsRv = stationsRv;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinNearbyStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the call returns the layout's own root
    // rather than parent, and bind needs that root to cast. Parent still supplies layout params.
    // Attaching is then done by hand, which calls addView on parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_checkin_nearby_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinNearbyStationsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    // Lookups run in a fixed order, so only the first missing id is reported. If both stations_rv
    // and toolbar are absent, the message names stations_rv.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This is not a lookup: the root itself is cast, so a root of another class throws
      // ClassCastException here instead of the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.stations_rv;
      RecyclerView stationsRv = ViewBindings.findChildViewById(rootView, id);
      if (stationsRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CheckinNearbyStationsBinding((CoordinatorLayout) rootView, appBar, container,
          coordinatorLayout, stationsRv, toolbar);
    }
    // Reached only through a break, with id holding the lookup that returned null. That id is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
