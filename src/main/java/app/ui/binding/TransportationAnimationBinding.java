/*
 * Binds the single LottieAnimationView of a layout whose root is a ConstraintLayout. Only bind is
 * offered, with no inflate, so callers must supply an already inflated root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;

public final class TransportationAnimationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView transportationAnimationView;

  private TransportationAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView transportationAnimationView) {
    this.rootView = rootView;
    this.transportationAnimationView = transportationAnimationView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportationAnimationBinding bind(@NonNull View rootView) {
    // With only one lookup no labeled block is needed; the null check throws directly, naming the
    // ID through getResourceName.
    int id = R.id.transportation_animation_view;
    LottieAnimationView transportationAnimationView = ViewBindings.findChildViewById(rootView, id);
    if (transportationAnimationView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the animation view is found; a root of another type fails with
    // ClassCastException.
    return new TransportationAnimationBinding((ConstraintLayout) rootView,
        transportationAnimationView);
  }
}
