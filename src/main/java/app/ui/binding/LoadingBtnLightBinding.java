/*
 * Binds loading_btn_light with the same structure and ids as LoadingBtnFlatBinding: a
 * RelativeLayout root with btn and loading_spinner. inflate builds the tree detached and adds it
 * to parent when attachToParent is true. bind resolves btn before loading_spinner, so a layout
 * missing both reports btn.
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

public final class LoadingBtnLightBinding {
  private final RelativeLayout rootView;

  public final Button button;

  public final ProgressBar spinner;

  /**
   * Set by bind to the same RelativeLayout as rootView; this public field is how callers reach the
   * root.
   */
  public final RelativeLayout root;

  private LoadingBtnLightBinding(RelativeLayout rootView, Button button,
      ProgressBar spinner, RelativeLayout root) {
    this.rootView = rootView;
    this.button = button;
    this.spinner = spinner;
    this.root = root;
  }

  public static LoadingBtnLightBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_btn_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBtnLightBinding bind(View rootView) {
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

      RelativeLayout root = (RelativeLayout) rootView;

      return new LoadingBtnLightBinding((RelativeLayout) rootView, button, spinner, root);
    }
    // Turns the failed id into its package:type/entry name, for example ending in
    // id/loading_spinner when only the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
