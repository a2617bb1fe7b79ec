/*
 * Holds typed references to the fragment_ticket layout: an app bar, a toolbar, a menu image, a
 * WebView and a loading overlay bound through LoadingSpinnerBinding. inflate creates the layout
 * and passes the root to bind, which looks up each view in turn. The binding is built only if all
 * are found; otherwise a NullPointerException names the missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;


public final class TicketFragmentBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Same object as the root returned by getRoot, since bind assigns the cast root to both.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final LoadingSpinnerBinding loadingOverlay;

  public final ImageView menu;

  public final Toolbar toolbar;

  public final WebView webView;

  private TicketFragmentBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      CoordinatorLayout coordinatorLayout, LoadingSpinnerBinding loadingOverlay,
      ImageView menu, Toolbar toolbar, WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingOverlay = loadingOverlay;
    this.menu = menu;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static TicketFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TicketFragmentBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Taken from the root by cast, because findChildViewById searches only below the root and
      // would not find the root's own id.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // The overlay is bound before the remaining lookups, so a missing loadingSpinner inside it
      // throws from here even if menu, toolbar or webview are missing too.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.menu;
      ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new TicketFragmentBinding((CoordinatorLayout) rootView, appBar, coordinatorLayout,
          binding_loadingOverlay, menu, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
