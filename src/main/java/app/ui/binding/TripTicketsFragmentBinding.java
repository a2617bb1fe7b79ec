/*
 * Collects typed references to the trip tickets screen: app bar and toolbar, two selector widgets,
 * the traveller summary row, a RecyclerView, two plain overlay views and two included layouts.
 * inflate builds the tree from the layout resource and optionally adds it to a parent. bind walks
 * a fixed list of ids, stops at the first that is not found, and calls the private constructor
 * only when all are present. The included error and loading layouts are turned into their own
 * binding objects inside bind, so callers reach their children through errorContainer and
 * loadingOverlay.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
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


public final class TripTicketsFragmentBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  /**
   * blockingOverlay and clickBlocker are typed as plain View, and bind performs no cast on them,
   * so any view class with those ids is accepted.
   */
  public final View blockingOverlay;

  public final View clickBlocker;

  public final ConstraintLayout classFareHolder;

  public final GenericSelector classTypeSelector;

  /**
   * Filled from the view with id co_traveller_emoji, not an id matching this field's name.
   * Renaming the field or the id must keep that pairing in bind.
   */
  public final TextView dalriRenEmoji;

  /**
   * Same object as rootView; bind obtains it by casting the root.
   */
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
      AppBarLayout appBar, View blockingOverlay, View clickBlocker,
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
    this.clickBlocker = clickBlocker;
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

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static TripTicketsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root while attachToRoot stays false. addView below
    // attaches it only on request, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.trip_tickets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TripTicketsFragmentBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so after a break id holds the first missing view's id.
    // Example: if app_bar and blocking_overlay are found but click_blocker is not, the block is
    // left with id equal to R.id.click_blocker, and the exception text ends with that id's full
    // resource name.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.click_blocker;
      View clickBlocker = ViewBindings.findChildViewById(rootView, id);
      if (clickBlocker == null) {
        break missingId;
      }

      id = R.id.class_fare_holder;
      ConstraintLayout classFareHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (classFareHolder == null) {
        break missingId;
      }

      id = R.id.class_type_selector;
      GenericSelector classTypeSelector = (GenericSelector) ViewBindings.findChildViewById(rootView, id);
      if (classTypeSelector == null) {
        break missingId;
      }

      id = R.id.co_traveller_emoji;
      TextView dalriRenEmoji = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dalriRenEmoji == null) {
        break missingId;
      }

      // This cast sits between the sixth and seventh lookups. A root that is not a
      // CoordinatorLayout but has all six earlier children throws ClassCastException here instead
      // of reaching error_container.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.error_container;
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // The included view is wrapped by DialogMessageBinding.bind right away, so the field exposes
      // that binding rather than the raw view. The same is done for loading_overlay below.
      DialogMessageBinding binding_errorContainer = DialogMessageBinding.bind(errorContainer);

      id = R.id.ic_login;
      ImageView icLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icLogin == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.texts_container;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.traveller_icon;
      ImageView travellerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (travellerIcon == null) {
        break missingId;
      }

      id = R.id.traveller_layout;
      ConstraintLayout travellerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (travellerLayout == null) {
        break missingId;
      }

      id = R.id.traveller_name;
      TextView travellerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travellerName == null) {
        break missingId;
      }

      id = R.id.traveller_reduction;
      TextView travellerReduction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travellerReduction == null) {
        break missingId;
      }

      id = R.id.trip_type_selector;
      GenericSelector tripTypeSelector = (GenericSelector) ViewBindings.findChildViewById(rootView, id);
      if (tripTypeSelector == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several parameters share a
      // type, such as the three TextViews or the two GenericSelectors, so a swapped pair would
      // compile and misassign fields.
      return new TripTicketsFragmentBinding((CoordinatorLayout) rootView, appBar, blockingOverlay, clickBlocker,
          classFareHolder, classTypeSelector, dalriRenEmoji, coordinatorLayout,
          binding_errorContainer, icLogin, binding_loadingOverlay, recyclerView, textsContainer,
          toolbar, travellerIcon, travellerLayout, travellerName, travellerReduction,
          tripTypeSelector);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    // Callers see a NullPointerException rather than a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
