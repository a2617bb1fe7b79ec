/*
 * Binds an activity layout whose root is a LinearLayout holding one fragment container. The
 * single-argument inflate forwards a null parent and no attaching to the full inflate, which
 * builds the tree and hands the root to bind. bind casts the root and requires only the fragment
 * container, throwing a NullPointerException with its resource name when that view is missing.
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

/**
 * Binding for activity_zalririx_onboarding. rootView and content are the same LinearLayout.
 */
public final class ZalririxOnboardingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FragmentContainerView navHost;

  private ZalririxOnboardingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull FragmentContainerView navHost) {
    this.rootView = rootView;
    this.content = content;
    this.navHost = navHost;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalririxOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With false the null parent is never touched, so no addView runs. The root then gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalririxOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind casts to LinearLayout. The
    // addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_zalririx_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalririxOnboardingBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root of another class fails with ClassCastException
    // before the fragment container is searched for.
    LinearLayout content = (LinearLayout) rootView;

    // The field is navHost, but the id it requires is zalririx_onboarding_nav_host.
    int id = R.id.zalririx_onboarding_nav_host;
    FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
    if (navHost == null) {
      // There is no labelled block here: with a single required view, the check throws in place.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ZalririxOnboardingBinding((LinearLayout) rootView, content, navHost);
  }
}
