/*
 * Collects the views of the mfk detail screen under its CoordinatorLayout root: app bar and
 * toolbar, header rows and texts, journey list, two footer variants, overlays and logos. inflate
 * builds the layout and calls bind, which looks up each child in a fixed order, wraps the included
 * loading overlay in its own LoadingSpinnerBinding, and either returns every reference at once or
 * throws naming the first ID not found. Nothing is configured on the views here; callers read the
 * public fields after construction.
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
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailDepartureBasedFooter;
import ch.bls.vbe.features.mfk.detail.footer.MfkDetailLocationBasedFooter;

import com.google.android.material.appbar.AppBarLayout;


/**
 * Every field is final and set once in the private constructor, so a binding always matches the
 * view tree it was built from.
 */
public final class FragmentMfkDetailBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final View blockingOverlay;

  public final TextView classAndReduction;

  /**
   * container is the same object as the root, exposed under its own name.
   */
  public final CoordinatorLayout container;

  public final View cuttedCorner;

  /**
   * Both footer types are held together; the binding fills both and does not choose which one is
   * shown.
   */
  public final MfkDetailDepartureBasedFooter departureBasedFooter;

  public final LinearLayout footer;

  public final RecyclerView journeyRecyclerView;

  public final TextView journeyValidity;

  /**
   * loadingOverlay is a nested binding rather than a View, giving access to the spinner layout's
   * own children.
   */
  public final LoadingSpinnerBinding loadingOverlay;

  public final MfkDetailLocationBasedFooter locationBasedFooter;

  public final ImageView menu;

  public final ConstraintLayout mfkContainer;

  public final LinearLayout mfkHeaderBottom;

  public final LinearLayout mfkHeaderInfo;

  public final LinearLayout mfkHeaderTop;

  public final TextView mfkTitle;

  public final TextView mfkType;

  public final TextView mfkValidity;

  public final Toolbar toolbar;

  public final ImageView verbundLogo;

  public final TextView vias;

  private FragmentMfkDetailBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, View blockingOverlay,
      TextView classAndReduction, CoordinatorLayout container,
      View cuttedCorner, MfkDetailDepartureBasedFooter departureBasedFooter,
      LinearLayout footer, RecyclerView journeyRecyclerView,
      TextView journeyValidity, LoadingSpinnerBinding loadingOverlay,
      MfkDetailLocationBasedFooter locationBasedFooter, ImageView menu,
      ConstraintLayout mfkContainer, LinearLayout mfkHeaderBottom,
      LinearLayout mfkHeaderInfo, LinearLayout mfkHeaderTop,
      TextView mfkTitle, TextView mfkType, TextView mfkValidity,
      Toolbar toolbar, ImageView verbundLogo, TextView vias) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blockingOverlay = blockingOverlay;
    this.classAndReduction = classAndReduction;
    this.container = container;
    this.cuttedCorner = cuttedCorner;
    this.departureBasedFooter = departureBasedFooter;
    this.footer = footer;
    this.journeyRecyclerView = journeyRecyclerView;
    this.journeyValidity = journeyValidity;
    this.loadingOverlay = loadingOverlay;
    this.locationBasedFooter = locationBasedFooter;
    this.menu = menu;
    this.mfkContainer = mfkContainer;
    this.mfkHeaderBottom = mfkHeaderBottom;
    this.mfkHeaderInfo = mfkHeaderInfo;
    this.mfkHeaderTop = mfkHeaderTop;
    this.mfkTitle = mfkTitle;
    this.mfkType = mfkType;
    this.mfkValidity = mfkValidity;
    this.toolbar = toolbar;
    this.verbundLogo = verbundLogo;
    this.vias = vias;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentMfkDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies its layout params without adding the view; addView
    // follows only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mfk_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMfkDetailBinding bind(View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break out of this labelled block leaves id
    // naming the failed view for the exception built after it.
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

      id = R.id.class_and_reduction;
      TextView classAndReduction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (classAndReduction == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the container is taken by casting
      // rootView and skips any missing-ID check; a root that is not a CoordinatorLayout fails here
      // with ClassCastException.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.cutted_corner;
      View cuttedCorner = ViewBindings.findChildViewById(rootView, id);
      if (cuttedCorner == null) {
        break missingId;
      }

      id = R.id.departure_based_footer;
      MfkDetailDepartureBasedFooter departureBasedFooter =
          (MfkDetailDepartureBasedFooter) ViewBindings.findChildViewById(rootView, id);
      if (departureBasedFooter == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.journey_recycler_view;
      RecyclerView journeyRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (journeyRecyclerView == null) {
        break missingId;
      }

      id = R.id.journey_validity;
      TextView journeyValidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (journeyValidity == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // The overlay is first checked as a plain View, so a missing include is reported here as
      // loading_overlay.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // LoadingSpinnerBinding.bind then checks the overlay's own children; any exception it throws
      // passes through this method unchanged and the message below is never built.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.location_based_footer;
      MfkDetailLocationBasedFooter locationBasedFooter =
          (MfkDetailLocationBasedFooter) ViewBindings.findChildViewById(rootView, id);
      if (locationBasedFooter == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.mfk_container;
      ConstraintLayout mfkContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mfkContainer == null) {
        break missingId;
      }

      id = R.id.mfk_header_bottom;
      LinearLayout mfkHeaderBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mfkHeaderBottom == null) {
        break missingId;
      }

      id = R.id.mfk_header_info;
      LinearLayout mfkHeaderInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mfkHeaderInfo == null) {
        break missingId;
      }

      id = R.id.mfk_header_top;
      LinearLayout mfkHeaderTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mfkHeaderTop == null) {
        break missingId;
      }

      id = R.id.mfk_title;
      TextView mfkTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mfkTitle == null) {
        break missingId;
      }

      id = R.id.mfk_type;
      TextView mfkType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mfkType == null) {
        break missingId;
      }

      id = R.id.mfk_validity;
      TextView mfkValidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mfkValidity == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verbund_logo;
      ImageView verbundLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (verbundLogo == null) {
        break missingId;
      }

      id = R.id.vias;
      TextView vias = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vias == null) {
        break missingId;
      }

      // All lookups succeeded; rootView is cast again for the root field, the same object as
      // container.
      return new FragmentMfkDetailBinding((CoordinatorLayout) rootView, appBar, blockingOverlay,
          classAndReduction, container, cuttedCorner, departureBasedFooter, footer,
          journeyRecyclerView, journeyValidity, binding_loadingOverlay, locationBasedFooter, menu,
          mfkContainer, mfkHeaderBottom, mfkHeaderInfo, mfkHeaderTop, mfkTitle, mfkType,
          mfkValidity, toolbar, verbundLogo, vias);
    }
    // id holds the ID of the check that broke out; e.g. if journey_validity is missing, id stays
    // at that value and loading_overlay and every later lookup never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
