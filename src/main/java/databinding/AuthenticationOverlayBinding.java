/*
 * Gives typed fields for the views of the authentication overlay layout, so callers need no
 * lookups of their own. Both inflate methods create the layout and pass its root to bind, which
 * looks up the six child views by id in a fixed order. A binding is built only when all six exist;
 * otherwise bind throws, naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

/**
 * Holds the views of fragment_authentication_overlay.
 */
public final class AuthenticationOverlayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView informationOverlayCloseTv;

  /**
   * Declared with the app's LoadingButtonView type rather than a platform button, so the login_bt
   * view must be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingButtonView loginBt;

  @NonNull
  public final TextView onboardingPresentationExplanation1Tv;

  @NonNull
  public final TextView onboardingPresentationExplanation2Tv;

  @NonNull
  public final TextView onboardingPresentationExplanation3Tv;

  @NonNull
  public final TextView onboardingPresentationTitleTv;

  private AuthenticationOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView informationOverlayCloseTv, @NonNull LoadingButtonView loginBt, @NonNull TextView onboardingPresentationExplanation1Tv, @NonNull TextView onboardingPresentationExplanation2Tv, @NonNull TextView onboardingPresentationExplanation3Tv, @NonNull TextView onboardingPresentationTitleTv) {
    this.rootView = rootView;
    this.informationOverlayCloseTv = informationOverlayCloseTv;
    this.loginBt = loginBt;
    this.onboardingPresentationExplanation1Tv = onboardingPresentationExplanation1Tv;
    this.onboardingPresentationExplanation2Tv = onboardingPresentationExplanation2Tv;
    this.onboardingPresentationExplanation3Tv = onboardingPresentationExplanation3Tv;
    this.onboardingPresentationTitleTv = onboardingPresentationTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the root in the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with true it would return the parent while
    // bind needs this layout's own root; the root is added by hand below.
    View root = inflater.inflate(R.layout.fragment_authentication_overlay, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationOverlayBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id; only a run
    // where all six are found reaches the return.
    missingId: {
      id = R.id.information_overlay_close_tv;
      TextView informationOverlayCloseTv = ViewBindings.findChildViewById(rootView, id);
      if (informationOverlayCloseTv == null) {
        break missingId;
      }

      id = R.id.login_bt;
      LoadingButtonView loginBt = ViewBindings.findChildViewById(rootView, id);
      if (loginBt == null) {
        break missingId;
      }

      id = R.id.onboarding_presentation_explanation_1_tv;
      TextView onboardingPresentationExplanation1Tv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPresentationExplanation1Tv == null) {
        break missingId;
      }

      id = R.id.onboarding_presentation_explanation_2_tv;
      TextView onboardingPresentationExplanation2Tv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPresentationExplanation2Tv == null) {
        break missingId;
      }

      id = R.id.onboarding_presentation_explanation_3_tv;
      TextView onboardingPresentationExplanation3Tv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPresentationExplanation3Tv == null) {
        break missingId;
      }

      id = R.id.onboarding_presentation_title_tv;
      TextView onboardingPresentationTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPresentationTitleTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new AuthenticationOverlayBinding((ConstraintLayout) rootView, informationOverlayCloseTv, loginBt, onboardingPresentationExplanation1Tv, onboardingPresentationExplanation2Tv, onboardingPresentationExplanation3Tv, onboardingPresentationTitleTv);
    }
    // Turns the numeric id into its resource name, for example one ending in id/login_bt when the
    // button is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookup failure surfaces as a NullPointerException, not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
