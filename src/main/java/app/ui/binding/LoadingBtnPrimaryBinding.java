/*
 * Binds a primary button layout that pairs a Button with a ProgressBar under a RelativeLayout
 * root. inflate creates the tree, and bind checks that both children exist before building the
 * immutable holder.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ch.bls.vbe.R;


public final class LoadingBtnPrimaryBinding {
  private final RelativeLayout rootView;

  public final Button btn;

  public final ProgressBar loadingSpinner;

  public final RelativeLayout container;

  private LoadingBtnPrimaryBinding(RelativeLayout rootView, Button btn,
      ProgressBar loadingSpinner, RelativeLayout container) {
    this.rootView = rootView;
    this.btn = btn;
    this.loadingSpinner = loadingSpinner;
    this.container = container;
  }

  public static LoadingBtnPrimaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added by hand afterwards, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_btn_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBtnPrimaryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The container field is the root itself, cast after both lookups succeed. A root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new LoadingBtnPrimaryBinding((RelativeLayout) rootView, btn, loadingSpinner, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
