/*
 * Holds typed references to a switch and three texts found under a LinearLayout root. Only bind
 * exists, so the view must be inflated elsewhere and passed in. bind looks up acceptGtcSwitch,
 * acceptGtcText, paymentInformationText and paymentInformationTitle in that order. It returns an
 * instance with all four set, or throws naming the first one that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class GtcPaymentInformationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat acceptGtcSwitch;

  @NonNull
  public final TextView acceptGtcText;

  @NonNull
  public final TextView paymentInformationText;

  @NonNull
  public final TextView paymentInformationTitle;

  private GtcPaymentInformationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat acceptGtcSwitch, @NonNull TextView acceptGtcText,
      @NonNull TextView paymentInformationText, @NonNull TextView paymentInformationTitle) {
    this.rootView = rootView;
    this.acceptGtcSwitch = acceptGtcSwitch;
    this.acceptGtcText = acceptGtcText;
    this.paymentInformationText = paymentInformationText;
    this.paymentInformationTitle = paymentInformationTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtcPaymentInformationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.acceptGtcSwitch;
      // The type comes from the assignment target, so a view under this id that is not a
      // SwitchCompat throws ClassCastException here.
      SwitchCompat acceptGtcSwitch = ViewBindings.findChildViewById(rootView, id);
      if (acceptGtcSwitch == null) {
        break missingId;
      }

      id = R.id.acceptGtcText;
      TextView acceptGtcText = ViewBindings.findChildViewById(rootView, id);
      if (acceptGtcText == null) {
        break missingId;
      }

      id = R.id.paymentInformationText;
      TextView paymentInformationText = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationText == null) {
        break missingId;
      }

      id = R.id.paymentInformationTitle;
      TextView paymentInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root that is not a LinearLayout
      // surfaces as ClassCastException.
      return new GtcPaymentInformationBinding((LinearLayout) rootView, acceptGtcSwitch,
          acceptGtcText, paymentInformationText, paymentInformationTitle);
    }
    // This runs only after a break, when id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
