/*
 * Holds typed references to the views of the fragment_check_in_journeys layout. inflate builds the
 * view tree and hands it to bind, which looks up seven required children by id. Only when all
 * seven are found does it construct the holder; otherwise it throws, naming the first missing id.
 * The root is cast to CoordinatorLayout and returned by getRoot.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentCheckInJourneysBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout container;

  public final CoordinatorLayout coordinator;

  public final TextView errorText;

  public final LottieAnimationView loading;

  public final RecyclerView recyclerView;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  private FragmentCheckInJourneysBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, ConstraintLayout container,
      CoordinatorLayout coordinator, TextView errorText,
      LottieAnimationView loading, RecyclerView recyclerView,
      NestedScrollView scrollView, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.coordinator = coordinator;
    this.errorText = errorText;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentCheckInJourneysBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so the returned binding's root
    // is the inflated view. parent may be null only when attachToParent is false; otherwise
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_check_in_journeys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCheckInJourneysBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    // id always holds the last lookup tried, so if app_bar and toolbar are both absent, the error
    // names app_bar.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CoordinatorLayout fails
      // with ClassCastException instead of the missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.error_txt;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // coordinator is passed twice, filling both the private root and the public coordinator
      // field.
      return new FragmentCheckInJourneysBinding(coordinator, appBar, container,
          coordinator, errorText, loading, recyclerView, scrollView, toolbar);
    }
    // This line is reached only through a break, so id is the first absent child, and
    // getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
