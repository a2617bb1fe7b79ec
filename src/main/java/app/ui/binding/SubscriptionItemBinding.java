/*
 * Gives typed access to the views of list_item_subscription, whose root must be a LinearLayout.
 * inflate builds the item and hands it to bind. bind looks up cardContent, cardView,
 * subscriptionName and subscriptionValidity in that order and stops at the first missing one with
 * a NullPointerException naming its id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;

import com.google.android.material.card.MaterialCardView;

/**
 * The root is not found by id and has no public field; only getRoot returns it.
 */
public final class SubscriptionItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView subscriptionName;

  @NonNull
  public final TextView subscriptionValidity;

  private SubscriptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardContent, @NonNull MaterialCardView cardView,
      @NonNull TextView subscriptionName, @NonNull TextView subscriptionValidity) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardView = cardView;
    this.subscriptionName = subscriptionName;
    this.subscriptionValidity = subscriptionValidity;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_subscription, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this block to the code after it, which builds the error from
    // the id last assigned.
    missingId: {
      id = R.id.cardContent;
      LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.subscriptionName;
      TextView subscriptionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      id = R.id.subscriptionValidity;
      TextView subscriptionValidity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionValidity == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a wrong root type shows up here
      // as ClassCastException, not as a missing id.
      return new SubscriptionItemBinding((LinearLayout) rootView, cardContent, cardView,
          subscriptionName, subscriptionValidity);
    }
    // Example: if cardView is absent, id still holds the cardView id, and the message names it in
    // the form package:id/cardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
