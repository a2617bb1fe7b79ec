/*
 * Gives typed access to the views of the fragment_calsara_mobile layout, whose root must be a
 * CoordinatorLayout. inflate builds the view tree and passes its root to bind. bind looks up each
 * required child id in a fixed order and wraps the view under loading_overlay in a
 * LoadingSpinnerBinding. It then hands everything to the private constructor in one call. The
 * first id whose lookup returns null ends bind with a NullPointerException that names that id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.widget.GenericSelector;
import ch.sbb.spc.CalsaRaMobileView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Holds the views of fragment_calsara_mobile. Construction happens only after every required id
 * has yielded a non-null view, so no field is ever null.
 */
public final class CalsaRaMobileBinding {
  /**
   * The same instance as coordinatorLayout, because bind passes the cast root for both arguments;
   * callers reach it through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton buyButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout fragmentContainer;

  /**
   * Holds the nested binding that LoadingSpinnerBinding.bind builds from the view found under
   * loading_overlay, not that raw view.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final LinearLayout noSubscriptionContainer;

  @NonNull
  public final TextView noSubscriptionText;

  @NonNull
  public final LottieAnimationView subscriptionLoading;

  @NonNull
  public final GenericSelector subscriptionSelector;

  @NonNull
  public final RecyclerView subscriptions;

  /**
   * Filled from the calsara_mobile_card_fragment id, which is the last lookup, so it is reached
   * only after every other child was found.
   */
  @NonNull
  public final CalsaRaMobileView calsaraMobileCardFragment;

  /**
   * Private so that instances come only from bind, which null-checks each argument first; the
   * values are copied into final fields without further checks.
   */
  private CalsaRaMobileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton buyButton,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout fragmentContainer,
      @NonNull LoadingSpinnerBinding loadingOverlay,
      @NonNull LinearLayout noSubscriptionContainer, @NonNull TextView noSubscriptionText,
      @NonNull LottieAnimationView subscriptionLoading,
      @NonNull GenericSelector subscriptionSelector, @NonNull RecyclerView subscriptions,
      @NonNull CalsaRaMobileView calsaraMobileCardFragment) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.loadingOverlay = loadingOverlay;
    this.noSubscriptionContainer = noSubscriptionContainer;
    this.noSubscriptionText = noSubscriptionText;
    this.subscriptionLoading = subscriptionLoading;
    this.subscriptionSelector = subscriptionSelector;
    this.subscriptions = subscriptions;
    this.calsaraMobileCardFragment = calsaraMobileCardFragment;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it; with
   * false, parent may be null and the root is returned detached.
   */
  @NonNull
  public static CalsaRaMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from the
    // parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A lookup failure surfaces from inflate as bind's NullPointerException, and by then the root
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static CalsaRaMobileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Every null check breaks out of this labeled block, and only the return inside leaves it
    // normally, so reaching the code after it means a view was missing.
    missingId: {
      id = R.id.buy_btn;
      ExtendedFloatingActionButton buyButton = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // The root itself serves as the coordinator layout, with no lookup. A root of another type
      // throws ClassCastException here rather than taking the missing-id path.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fragmentContainer;
      LinearLayout fragmentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Looked up as a plain View because it is only the input for the nested binding built next.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Any exception raised inside LoadingSpinnerBinding.bind propagates unchanged through this
      // method.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.noSubscriptionContainer;
      LinearLayout noSubscriptionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noSubscriptionContainer == null) {
        break missingId;
      }

      id = R.id.noSubscriptionText;
      TextView noSubscriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noSubscriptionText == null) {
        break missingId;
      }

      id = R.id.subscriptionLoading;
      LottieAnimationView subscriptionLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoading == null) {
        break missingId;
      }

      id = R.id.subscriptionSelector;
      GenericSelector subscriptionSelector = (GenericSelector) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSelector == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      RecyclerView subscriptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.calsara_mobile_card_fragment;
      // If the view under this id is not a CalsaRaMobileView, the cast throws
      // ClassCastException. That failure bypasses the missing-id message below.
      CalsaRaMobileView calsaraMobileCardFragment = (CalsaRaMobileView) ViewBindings.findChildViewById(rootView, id);
      if (calsaraMobileCardFragment == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and
      // coordinatorLayout get the same object.
      return new CalsaRaMobileBinding((CoordinatorLayout) rootView, buyButton, coordinatorLayout,
          fragmentContainer, binding_loadingOverlay, noSubscriptionContainer, noSubscriptionText,
          subscriptionLoading, subscriptionSelector, subscriptions, calsaraMobileCardFragment);
    }
    // Example: if noSubscriptionText is absent, id still holds that id, and getResourceName gives
    // a name of the form package:id/noSubscriptionText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, because later ids are never checked
    // once one fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
