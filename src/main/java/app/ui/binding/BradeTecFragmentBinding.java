/*
 * Holds typed final fields for the views of the fragment_onboarding_gtc layout, so callers need no
 * lookups of their own. inflate builds the view tree and passes its root to bind. bind finds four
 * children by id, stops at the first one that is missing and reports that view's resource name.
 * The root must be a CoordinatorLayout, because bind casts it for both rootView and
 * coordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;

public final class BradeTecFragmentBinding {
  private final CoordinatorLayout rootView;

  public final LoadingButtonView acceptButton;

  public final AppBarLayout appBar;

  /**
   * This is the same object as rootView; bind casts the root once for each field.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final Toolbar toolbar;

  public final WebView webView;

  private BradeTecFragmentBinding(CoordinatorLayout rootView,
      LoadingButtonView acceptButton, AppBarLayout appBar, CoordinatorLayout coordinatorLayout,
      Toolbar toolbar, WebView webView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public CoordinatorLayout getRootView() {
    return rootView;
  }

  public static BradeTecFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it;
    // addView attaches it afterwards when asked. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_onboarding_gtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BradeTecFragmentBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.accept_btn;
      LoadingButtonView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // This is not a lookup: the root fills this field. A root of another type throws
      // ClassCastException, but only after accept_btn and appBar were found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new BradeTecFragmentBinding((CoordinatorLayout) rootView, acceptButton, appBar,
          coordinatorLayout, toolbar, webView);
    }
    // id still holds the id whose lookup returned null. For example, a layout without toolbar
    // reports the toolbar name, and webView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
