/*
 * Binds an inflated layout rooted in a FrameLayout to typed references for its text label and its
 * icon, and fails fast if either child is absent. There is no inflate helper here, so callers
 * inflate the view themselves and pass its root to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ch.bls.vbe.R;

public final class AddPaymentMethodBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addPaymentMethod;

  @NonNull
  public final ImageView icon;

  private AddPaymentMethodBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addPaymentMethod, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.icon = icon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the label first and then the icon. The root is cast to FrameLayout only after both
   * are found, so a wrong root type surfaces as ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public static AddPaymentMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_payment_method;
      TextView addPaymentMethod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new AddPaymentMethodBinding((FrameLayout) rootView, addPaymentMethod, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
