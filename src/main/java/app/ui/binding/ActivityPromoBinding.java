/*
 * Binds the activity_promo layout, whose root is a LinearLayout, to typed view references. Both
 * inflate overloads end in bind, which casts the root, looks up its single required child
 * promo_nav_host, and either builds the binding or throws naming the absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class ActivityPromoBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, exposed publicly under this name, because bind assigns
   * both from one cast of the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FragmentContainerView promoNavHost;

  private ActivityPromoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull FragmentContainerView promoNavHost) {
    this.rootView = rootView;
    this.layout = layout;
    this.promoNavHost = promoNavHost;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and nothing gets
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView below is the only attach step, while a non-null
    // parent still supplies layout params. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.promo_nav_host;
      FragmentContainerView promoNavHost = ViewBindings.findChildViewById(rootView, id);
      if (promoNavHost == null) {
        break missingId;
      }

      return new ActivityPromoBinding((LinearLayout) rootView, layout, promoNavHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
