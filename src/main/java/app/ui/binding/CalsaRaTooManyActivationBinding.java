/*
 * Holds typed references to the views of the fragment_calsara_mobile_too_many_activation layout.
 * inflate creates the layout and hands its root to bind, which looks up each required child by id
 * and wraps the loading overlay in a LoadingSpinnerBinding. The instance is built only if every
 * lookup succeeds; otherwise the first missing view ends binding with a NullPointerException
 * naming its id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ch.bls.vbe.R;


public final class CalsaRaTooManyActivationBinding {
  private final CoordinatorLayout rootView;

  public final ConstraintLayout constraintLayout;

  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound from the view found under loading_overlay, so its spinner is reached through this nested
   * binding rather than a field of its own.
   */
  public final LoadingSpinnerBinding loadingOverlay;

  public final CardView logoContainer;

  public final Button manageDevices;

  public final NestedScrollView nestedScrollView;

  public final ImageView calsaRaLogo;

  public final TextView title;

  public final TextView tooManyActivationText;

  private CalsaRaTooManyActivationBinding(CoordinatorLayout rootView,
      ConstraintLayout constraintLayout, CoordinatorLayout coordinatorLayout,
      LoadingSpinnerBinding loadingOverlay, CardView logoContainer,
      Button manageDevices, NestedScrollView nestedScrollView,
      ImageView calsaRaLogo, TextView title,
      TextView tooManyActivationText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingOverlay = loadingOverlay;
    this.logoContainer = logoContainer;
    this.manageDevices = manageDevices;
    this.nestedScrollView = nestedScrollView;
    this.calsaRaLogo = calsaRaLogo;
    this.title = title;
    this.tooManyActivationText = tooManyActivationText;
  }

  /**
   * Returns the same CoordinatorLayout object that coordinatorLayout holds, since bind passes the
   * cast root for both.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CalsaRaTooManyActivationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, while
    // attaching is left to the explicit addView below; with attachToParent true a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile_too_many_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalsaRaTooManyActivationBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor and reaching the throw
    // below with id still set to the view that was not found; when several are missing, only the
    // first in this order is reported.
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root itself is taken by cast rather than looked up, because findChildViewById searches
      // only the root's descendants; a root that is not a CoordinatorLayout throws a
      // ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // A missing loadingSpinner inside the overlay throws from this nested bind, naming that
      // inner id instead of loading_overlay.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.logoContainer;
      CardView logoContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.manage_devices;
      Button manageDevices = (Button) ViewBindings.findChildViewById(rootView, id);
      if (manageDevices == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.calsaRaLogo;
      ImageView calsaRaLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calsaRaLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.too_many_activation_text;
      TextView tooManyActivationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tooManyActivationText == null) {
        break missingId;
      }

      return new CalsaRaTooManyActivationBinding((CoordinatorLayout) rootView, constraintLayout,
          coordinatorLayout, binding_loadingOverlay, logoContainer, manageDevices, nestedScrollView,
          calsaRaLogo, title, tooManyActivationText);
    }
    // getResourceName yields the full package:type/entry form, so the message ends in
    // id/manage_devices when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
