/*
 * Binds one payment_confirmation_payment_method_list_item view under a ConstraintLayout root: an
 * icon, a masked-number text and an expired label. inflate creates the view without attaching it,
 * attaches it only when asked, and passes it to bind. bind returns an instance only when all three
 * children exist, and throws naming the first missing id otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class PaymentMethodItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expiredLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView maskedNumber;

  private PaymentMethodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expiredLabel, @NonNull ImageView icon, @NonNull TextView maskedNumber) {
    this.rootView = rootView;
    this.expiredLabel = expiredLabel;
    this.icon = icon;
    this.maskedNumber = maskedNumber;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, no layout parameters are created for the root, so the layout_ attributes
    // of its root element are not applied.
    View root = inflater.inflate(R.layout.payment_confirmation_payment_method_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run expired_label, icon, masked_number; with the icon and masked_number both
   * missing, the error names icon.
   */
  @NonNull
  public static PaymentMethodItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.expired_label;
      TextView expiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.masked_number;
      TextView maskedNumber = ViewBindings.findChildViewById(rootView, id);
      if (maskedNumber == null) {
        break missingId;
      }

      // expiredLabel and maskedNumber are both TextViews, so swapping them would compile but bind
      // each field to the other view.
      return new PaymentMethodItemBinding((ConstraintLayout) rootView, expiredLabel, icon,
          maskedNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
