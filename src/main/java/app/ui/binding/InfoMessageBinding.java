/*
 * Wraps the fragment_info_message layout in one object with typed fields for the app bar, toolbar,
 * WebView and dismiss button. The layout's root is a CoordinatorLayout. Callers either pass an
 * existing root to bind, or call inflate, which builds the layout and then hands its root to bind.
 * bind looks up each child by ID in a fixed order and throws on the first one it cannot find. As a
 * result, a binding is only returned once every public field holds a view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class InfoMessageBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button dismissBtn;

  @NonNull
  public final WebView infoWebview;

  @NonNull
  public final Toolbar toolbar;

  private InfoMessageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Button dismissBtn,
      @NonNull WebView infoWebview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.dismissBtn = dismissBtn;
    this.infoWebview = infoWebview;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Any failed check below breaks out of this block, skipping the return and leaving id on the
    // absent view. For example, if dismiss_btn is missing, info_webview and toolbar are never
    // looked up, and only dismiss_btn is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root itself serves as this field, so coordinatorLayout and getRoot return the same
      // object. A root of another type fails here with ClassCastException, after app_bar was
      // already found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.dismiss_btn;
      Button dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.info_webview;
      WebView infoWebview = ViewBindings.findChildViewById(rootView, id);
      if (infoWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new InfoMessageBinding((CoordinatorLayout) rootView, appBar, coordinatorLayout,
          dismissBtn, infoWebview, toolbar);
    }
    // getResourceName gives the package:type/entry form, so a missing toolbar yields a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InfoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still returns the layout root, not parent, which
    // is what bind must receive. If attachToParent is true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_info_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
