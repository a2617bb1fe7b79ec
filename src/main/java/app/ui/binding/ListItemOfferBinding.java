/*
 * Wraps the list_item_offer layout, whose root view is itself an OfferCardView, so the binding
 * exposes only that root and does no child lookups. inflate builds the view, optionally attaches
 * it to the parent, and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;
import ch.bls.vbe.features.schedule.offer.OfferCardView;

public final class ListItemOfferBinding {
  @NonNull
  private final OfferCardView rootView;

  private ListItemOfferBinding(@NonNull OfferCardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public OfferCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOfferBinding bind(@NonNull View rootView) {
    // This is bind's only check. A null root throws with the message rootView, while a non-null
    // root of another class throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemOfferBinding((OfferCardView) rootView);
  }
}
