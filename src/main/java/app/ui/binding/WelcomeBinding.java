/*
 * Binds the fragment_promo_welcome layout, a ConstraintLayout holding a promo text and a skip
 * button, to a typed holder. Either inflate overload builds the tree, may add it to a parent, and
 * hands the root to bind. bind resolves promoText and then skip_button, and it throws naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;

/**
 * Holds the views of fragment_promo_welcome.
 */
public final class WelcomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final Button skipButton;

  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView promoText, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.promoText = promoText;
    this.skipButton = skipButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promo_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.promoText;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      // Reached only when promoText was found. If skip_button is missing, id now names it, so the
      // error points at the button rather than the text.
      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new WelcomeBinding((ConstraintLayout) rootView, promoText, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
