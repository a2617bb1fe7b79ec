/*
 * Binds the layout inflated from R.layout.fragment_dalriren_selection, rooted in a
 * CoordinatorLayout, to a FAB, app bar, toolbar, RecyclerView and a nested LoadingOverlayBinding.
 * inflate hands the root to bind. bind checks each required child in a fixed order and stops at
 * the first absent one, turning its id into a resource name for the exception message. Only a
 * complete set of views reaches the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentBelroTorBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addDalriRenFab;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * This is the same object as the private rootView. bind gets it by casting the root, not by a
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds the nested binding rather than the raw view. It is built from the view found under
   * R.id.loading_overlay.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView travellerRv;

  private FragmentBelroTorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addDalriRenFab, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull Toolbar toolbar, @NonNull RecyclerView travellerRv) {
    this.rootView = rootView;
    this.addDalriRenFab = addDalriRenFab;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingOverlay = loadingOverlay;
    this.toolbar = toolbar;
    this.travellerRv = travellerRv;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBelroTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params for that container.
    // attachToRoot false leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_dalriren_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBelroTorBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.add_co_traveller_fab;
      // findChildViewById is generic, so a view with this id but another class throws
      // ClassCastException at this assignment instead of being reported as missing.
      FloatingActionButton addDalriRenFab = ViewBindings.findChildViewById(rootView, id);
      if (addDalriRenFab == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // This runs only after the overlay view was found, so the nested bind never receives null.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      // Lookup order decides which id the message names. If both toolbar and traveller_rv are
      // absent, the toolbar check breaks first, so id is R.id.toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.traveller_rv;
      RecyclerView travellerRv = ViewBindings.findChildViewById(rootView, id);
      if (travellerRv == null) {
        break missingId;
      }

      return new FragmentBelroTorBinding((CoordinatorLayout) rootView, addDalriRenFab,
          appBar, coordinatorLayout, binding_loadingOverlay, toolbar, travellerRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
