/*
 * Wraps a ConstraintLayout overlay holding a LottieAnimationView under the loadingSpinner id. It
 * offers only bind on an already inflated view; other bindings here call it on the view they find
 * under loading_overlay.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;


public final class LoadingSpinnerBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView loadingSpinner;

  private LoadingSpinnerBinding(ConstraintLayout rootView,
      LottieAnimationView loadingSpinner) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LoadingSpinnerBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingSpinner;
      // If the animation view is absent, the block is left and the exception names loadingSpinner.
      LottieAnimationView loadingSpinner = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException after the
      // child lookup has succeeded.
      return new LoadingSpinnerBinding((ConstraintLayout) rootView, loadingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
