package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.widget.GenericSelector;

import com.google.android.material.appbar.AppBarLayout;

import views.ChildViewFinder;

/**
 * Holds typed references to every view with an ID in the trip tickets layout, resolved once by
 * bind. The layout root must be a CoordinatorLayout.
 */
public final class TripTicketsFragmentBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final View blockingOverlay;

  public final ConstraintLayout classFareHolder;

  public final GenericSelector classTypeSelector;

  public final TextView dalriRenEmoji;

  public final CoordinatorLayout coordinatorLayout;

  public final DialogMessageBinding errorContainer;

  public final ImageView icLogin;

  public final LoadingSpinnerBinding loadingOverlay;

  public final RecyclerView recyclerView;

  public final LinearLayout textsContainer;

  public final Toolbar toolbar;

  public final ImageView travellerIcon;

  public final ConstraintLayout travellerLayout;

  public final TextView travellerName;

  public final TextView travellerReduction;

  public final GenericSelector tripTypeSelector;

  private TripTicketsFragmentBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, View blockingOverlay,
      ConstraintLayout classFareHolder, GenericSelector classTypeSelector,
      TextView dalriRenEmoji, CoordinatorLayout coordinatorLayout,
      DialogMessageBinding errorContainer, ImageView icLogin,
      LoadingSpinnerBinding loadingOverlay, RecyclerView recyclerView,
      LinearLayout textsContainer, Toolbar toolbar,
      ImageView travellerIcon, ConstraintLayout travellerLayout,
      TextView travellerName, TextView travellerReduction,
      GenericSelector tripTypeSelector) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blockingOverlay = blockingOverlay;
    this.classFareHolder = classFareHolder;
    this.classTypeSelector = classTypeSelector;
    this.dalriRenEmoji = dalriRenEmoji;
    this.coordinatorLayout = coordinatorLayout;
    this.errorContainer = errorContainer;
    this.icLogin = icLogin;
    this.loadingOverlay = loadingOverlay;
    this.recyclerView = recyclerView;
    this.textsContainer = textsContainer;
    this.toolbar = toolbar;
    this.travellerIcon = travellerIcon;
    this.travellerLayout = travellerLayout;
    this.travellerName = travellerName;
    this.travellerReduction = travellerReduction;
    this.tripTypeSelector = tripTypeSelector;
  }

  /**
   * Returns the same object as coordinatorLayout, since the root is exposed under both names.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attach false still lets parent supply layout params for root, and returns root
   * itself. Attaching is then done explicitly, so parent must not be null when attachToParent is
   * true.
   */
  public static TripTicketsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trip_tickets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID and stops at the first one that is absent. If rootView is
   * not a CoordinatorLayout, the casts throw ClassCastException.
   */
  public static TripTicketsFragmentBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // Lookups run in field order, so only the first missing ID is reported.
    missingId: {
      id = R.ViewIds.app_bar;
      AppBarLayout appBar = (AppBarLayout) ChildViewFinder.find(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.ViewIds.blocking_overlay;
      View blockingOverlay = ChildViewFinder.find(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.ViewIds.class_fare_holder;
      ConstraintLayout classFareHolder = (ConstraintLayout) ChildViewFinder.find(rootView, id);
      if (classFareHolder == null) {
        break missingId;
      }

      id = R.ViewIds.class_type_selector;
      GenericSelector classTypeSelector = (GenericSelector) ChildViewFinder.find(rootView, id);
      if (classTypeSelector == null) {
        break missingId;
      }

      id = R.ViewIds.co_traveller_emoji;
      TextView dalriRenEmoji = (TextView) ChildViewFinder.find(rootView, id);
      if (dalriRenEmoji == null) {
        break missingId;
      }

      // The root fills this field, so there is no lookup and it can never be the reported missing
      // ID.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.ViewIds.error_container;
      View errorContainer = ChildViewFinder.find(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // The included layout gets its own binding. Its bind checks the included children and can
      // throw before the remaining views here are looked up.
      DialogMessageBinding binding_errorContainer = DialogMessageBinding.bind(errorContainer);

      id = R.ViewIds.ic_login;
      ImageView icLogin = (ImageView) ChildViewFinder.find(rootView, id);
      if (icLogin == null) {
        break missingId;
      }

      id = R.ViewIds.loading_overlay;
      View loadingOverlay = ChildViewFinder.find(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Same rule as errorContainer: a failure inside the spinner layout surfaces from
      // LoadingSpinnerBinding.bind, not from this method.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.ViewIds.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ChildViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.texts_container;
      LinearLayout textsContainer = (LinearLayout) ChildViewFinder.find(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ChildViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.traveller_icon;
      ImageView travellerIcon = (ImageView) ChildViewFinder.find(rootView, id);
      if (travellerIcon == null) {
        break missingId;
      }

      id = R.ViewIds.traveller_layout;
      ConstraintLayout travellerLayout = (ConstraintLayout) ChildViewFinder.find(rootView, id);
      if (travellerLayout == null) {
        break missingId;
      }

      id = R.ViewIds.traveller_name;
      TextView travellerName = (TextView) ChildViewFinder.find(rootView, id);
      if (travellerName == null) {
        break missingId;
      }

      id = R.ViewIds.traveller_reduction;
      TextView travellerReduction = (TextView) ChildViewFinder.find(rootView, id);
      if (travellerReduction == null) {
        break missingId;
      }

      id = R.ViewIds.trip_type_selector;
      GenericSelector tripTypeSelector = (GenericSelector) ChildViewFinder.find(rootView, id);
      if (tripTypeSelector == null) {
        break missingId;
      }

      return new TripTicketsFragmentBinding((CoordinatorLayout) rootView, appBar, blockingOverlay,
          classFareHolder, classTypeSelector, dalriRenEmoji, coordinatorLayout,
          binding_errorContainer, icLogin, binding_loadingOverlay, recyclerView, textsContainer,
          toolbar, travellerIcon, travellerLayout, travellerName, travellerReduction,
          tripTypeSelector);
    }
    // Turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so that is the exception callers must
    // catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
