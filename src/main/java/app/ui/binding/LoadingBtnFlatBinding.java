/*
 * Binds loading_btn_flat, whose root is a RelativeLayout with a Button and a ProgressBar under it.
 * inflate creates the tree detached and attaches it to parent only when asked. bind then looks up
 * btn and loading_spinner in that order and throws a NullPointerException naming the first that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class LoadingBtnFlatBinding {
  private final RelativeLayout rootView;

  public final Button button;

  public final ProgressBar spinner;

  /**
   * Callers reach the root through this public field, which bind sets to the same object as
   * rootView.
   */
  public final RelativeLayout root;

  private LoadingBtnFlatBinding(RelativeLayout rootView, Button button,
      ProgressBar spinner, RelativeLayout root) {
    this.rootView = rootView;
    this.button = button;
    this.spinner = spinner;
    this.root = root;
  }

  public static LoadingBtnFlatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_btn_flat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBtnFlatBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.btn;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Cast after both lookups, so a root of another class that still contains both ids throws
      // ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      return new LoadingBtnFlatBinding((RelativeLayout) rootView, button, spinner, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
