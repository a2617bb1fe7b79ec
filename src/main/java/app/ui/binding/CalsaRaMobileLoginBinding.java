/*
 * Wraps an inflated login screen layout in an object whose final fields point at its views, so
 * callers reach the button, hint, logo and scroll container without repeated id lookups. inflate
 * builds the view tree and may attach it to a parent. bind then locates each required child by id,
 * fails fast on the first one absent, and hands everything to the private constructor. The loading
 * overlay is an included layout and gets its own nested binding object.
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


/**
 * Holds typed references to the views of the CalsaRa mobile login layout, whose root must be a
 * CoordinatorLayout.
 */
public final class CalsaRaMobileLoginBinding {
  private final CoordinatorLayout rootView;

  public final ConstraintLayout constraintLayout;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final LoadingSpinnerBinding loadingOverlay;

  public final TextView loginHint;

  public final Button loginWithCalsaraBtn;

  public final CardView logoContainer;

  public final NestedScrollView nestedScrollView;

  public final ImageView calsaraLogo;

  public final TextView title;

  private CalsaRaMobileLoginBinding(CoordinatorLayout rootView,
      ConstraintLayout constraintLayout, CoordinatorLayout coordinatorLayout,
      LoadingSpinnerBinding loadingOverlay, TextView loginHint,
      Button loginWithCalsaraBtn, CardView logoContainer,
      NestedScrollView nestedScrollView, ImageView calsaraLogo,
      TextView title) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingOverlay = loadingOverlay;
    this.loginHint = loginHint;
    this.loginWithCalsaraBtn = loginWithCalsaraBtn;
    this.logoContainer = logoContainer;
    this.nestedScrollView = nestedScrollView;
    this.calsaraLogo = calsaraLogo;
    this.title = title;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CalsaRaMobileLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalsaRaMobileLoginBinding bind(View rootView) {
    // Holds the id of the lookup in progress. After a break it names the first missing view, which
    // the code after the labelled block turns into the error message.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // This cast runs after the constraint_layout lookup, so a root of the wrong type that still
      // contains that child fails here with ClassCastException instead of the missing-id error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.login_hint;
      TextView loginHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.login_with_calsara_btn;
      Button loginWithCalsaraBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginWithCalsaraBtn == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      CardView logoContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.calsaRaLogo;
      ImageView calsaraLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calsaraLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CalsaRaMobileLoginBinding((CoordinatorLayout) rootView, constraintLayout,
          coordinatorLayout, binding_loadingOverlay, loginHint, loginWithCalsaraBtn, logoContainer,
          nestedScrollView, calsaraLogo, title);
    }
    // Example: if every view up to logoContainer is found but nested_scroll_view is absent, id
    // still equals R.id.nested_scroll_view, and the message ends with its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
