/*
 * Holds the button, progress bar and RelativeLayout root of the loading_btn_secondary layout.
 * inflate creates the layout and passes it to bind, which looks up btn and loading_spinner and
 * throws a NullPointerException naming whichever is missing first.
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


public final class LoadingBtnSecondaryBinding {
  private final RelativeLayout rootView;

  public final Button button;

  public final ProgressBar loadingSpinner;

  /**
   * Refers to the same RelativeLayout object as rootView, since bind assigns the cast root to
   * both.
   */
  public final RelativeLayout container;

  private LoadingBtnSecondaryBinding(RelativeLayout rootView, Button btn,
      ProgressBar loadingSpinner, RelativeLayout container) {
    this.rootView = rootView;
    this.button = btn;
    this.loadingSpinner = loadingSpinner;
    this.container = container;
  }

  public static LoadingBtnSecondaryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_btn_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBtnSecondaryBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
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

      // The container is the root itself, taken by cast because findChildViewById does not match
      // the root view; a root of another type throws a ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      return new LoadingBtnSecondaryBinding((RelativeLayout) rootView, btn, loadingSpinner,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
