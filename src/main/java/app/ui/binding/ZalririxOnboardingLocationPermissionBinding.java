/*
 * Binds the onboarding screen that asks for location permission: a toolbar in an app bar, a header
 * with an illustration, a title and text, a loading-capable grant button and a skip button.
 * inflate builds the tree from the layout and can attach it to a parent. bind checks each required
 * child by id in a fixed order, throws on the first absent one and otherwise constructs the final
 * holder. The root must be a CoordinatorLayout, and the coordinatorLayout field is that same root
 * object.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;


public final class ZalririxOnboardingLocationPermissionBinding {
  private final CoordinatorLayout rootView;

  public final Button actionSkipPermission;

  public final AppBarLayout appBar;

  public final AppCompatImageView bus;

  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as LoadingButtonView, while the skip action is a plain Button; bind casts each to its
   * declared type.
   */
  public final LoadingButtonView grantPermission;

  public final Guideline guideline;

  public final ConstraintLayout headerCity;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  private ZalririxOnboardingLocationPermissionBinding(CoordinatorLayout rootView,
      Button actionSkipPermission, AppBarLayout appBar,
      AppCompatImageView bus, CoordinatorLayout coordinatorLayout,
      LoadingButtonView grantPermission, Guideline guideline,
      ConstraintLayout headerCity, TextView text, TextView title,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.actionSkipPermission = actionSkipPermission;
    this.appBar = appBar;
    this.bus = bus;
    this.coordinatorLayout = coordinatorLayout;
    this.grantPermission = grantPermission;
    this.guideline = guideline;
    this.headerCity = headerCity;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ZalririxOnboardingLocationPermissionBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView below, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zalririx_onboarding_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZalririxOnboardingLocationPermissionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action_skip_permission;
      Button actionSkipPermission = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionSkipPermission == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bus;
      AppCompatImageView bus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bus == null) {
        break missingId;
      }

      // This cast runs after three lookups, so with those present a root that is not a
      // CoordinatorLayout throws ClassCastException here, before the grant_permission check.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.grant_permission;
      LoadingButtonView grantPermission = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (grantPermission == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header_city;
      ConstraintLayout headerCity = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerCity == null) {
        break missingId;
      }

      // Ids such as text and title are shared names in R.id and occur in other layouts in this
      // package too. Lookups only search views under rootView, so they resolve within this screen.
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ZalririxOnboardingLocationPermissionBinding((CoordinatorLayout) rootView,
          actionSkipPermission, appBar, bus, coordinatorLayout, grantPermission, guideline,
          headerCity, text, title, toolbar);
    }
    // Example: if everything through header_city is found but text is missing, id equals
    // R.id.text, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
