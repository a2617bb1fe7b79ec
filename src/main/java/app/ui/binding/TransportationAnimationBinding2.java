/*
 * Binds a ConstraintLayout holding one LottieAnimationView: inflate builds the loading_view_holder
 * layout, and bind returns its animation view or throws naming the missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;


public final class TransportationAnimationBinding2 {
  private final ConstraintLayout rootView;

  public final LottieAnimationView transportationAnimationView;

  private TransportationAnimationBinding2(ConstraintLayout rootView,
      LottieAnimationView transportationAnimationView) {
    this.rootView = rootView;
    this.transportationAnimationView = transportationAnimationView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TransportationAnimationBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransportationAnimationBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.transportation_animation_view;
      // A view with this ID of another type throws ClassCastException before the null check.
      LottieAnimationView transportationAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (transportationAnimationView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the top view of the layout is a
      // ConstraintLayout.
      return new TransportationAnimationBinding2((ConstraintLayout) rootView, transportationAnimationView);
    }
    // Reached only by the break, so id still holds transportation_animation_view and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
