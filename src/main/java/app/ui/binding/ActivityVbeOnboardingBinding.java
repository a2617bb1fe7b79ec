/*
 * Binds the activity_vbe_onboarding layout, rooted in a LinearLayout, to typed references for that
 * root and its vbe_onboarding_nav_host child. inflate builds the view tree and passes its root to
 * bind. bind returns a binding only when the nav host is found, and otherwise throws a
 * NullPointerException carrying the resource name of the absent id.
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

public final class ActivityVbeOnboardingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FragmentContainerView vbeOnboardingNavHost;

  private ActivityVbeOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull FragmentContainerView vbeOnboardingNavHost) {
    this.rootView = rootView;
    this.layout = layout;
    this.vbeOnboardingNavHost = vbeOnboardingNavHost;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVbeOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVbeOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vbe_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVbeOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException before any child
      // lookup. The same reference becomes both rootView and layout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.vbe_onboarding_nav_host;
      // Only the nav host is required. When it is absent, id still holds
      // R.id.vbe_onboarding_nav_host, so the thrown message names that resource.
      FragmentContainerView vbeOnboardingNavHost = ViewBindings.findChildViewById(rootView, id);
      if (vbeOnboardingNavHost == null) {
        break missingId;
      }

      return new ActivityVbeOnboardingBinding((LinearLayout) rootView, layout, vbeOnboardingNavHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
