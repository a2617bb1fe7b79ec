/*
 * Gives typed access to the views of the fragment_day_tickets layout, whose root must be a
 * CoordinatorLayout. inflate creates the tree and delegates to bind. bind checks each required
 * child id in turn and wraps the views under error_container and loading_overlay in
 * DialogMessageBinding and LoadingSpinnerBinding objects. It then passes everything to the private
 * constructor. A missing id stops bind at once with a NullPointerException naming it, and the ids
 * after it are not looked up.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;
import ch.bls.vbe.features.draroto.ui.widget.TravellerTypeSelector;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set exactly once.
 */
public final class DraroToBinding {
  /**
   * The same object as coordinatorLayout, because bind passes the cast root for both; exposed
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Kept as a plain View because bind applies no cast to the blocking_overlay lookup, so any view
   * type under that id is accepted.
   */
  @NonNull
  public final View blockingOverlay;

  /**
   * Filled from the co_traveller_emoji id; the field name does not follow the id name, so
   * searching by one will not find the other.
   */
  @NonNull
  public final TextView dalriRenEmoji;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds the nested binding that DialogMessageBinding.bind builds from the view under
   * error_container, not that view itself.
   */
  @NonNull
  public final DialogMessageBinding errorContainer;

  @NonNull
  public final TravellerTypeSelector headerSelector;

  @NonNull
  public final ImageView icLogin;

  /**
   * A nested binding over the loading_overlay view, built the same way as errorContainer.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView travellerIcon;

  @NonNull
  public final ConstraintLayout travellerLayout;

  @NonNull
  public final TextView travellerName;

  @NonNull
  public final TextView travellerReduction;

  /**
   * The parameter order must match the call at the end of bind. Neighbours such as travellerName
   * and travellerReduction are both TextView, so swapping them there would still compile.
   */
  private DraroToBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull View blockingOverlay, @NonNull TextView dalriRenEmoji,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull DialogMessageBinding errorContainer,
      @NonNull TravellerTypeSelector headerSelector, @NonNull ImageView icLogin,
      @NonNull LoadingSpinnerBinding loadingOverlay, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout textsContainer, @NonNull Toolbar toolbar,
      @NonNull ImageView travellerIcon, @NonNull ConstraintLayout travellerLayout,
      @NonNull TextView travellerName, @NonNull TextView travellerReduction) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blockingOverlay = blockingOverlay;
    this.dalriRenEmoji = dalriRenEmoji;
    this.coordinatorLayout = coordinatorLayout;
    this.errorContainer = errorContainer;
    this.headerSelector = headerSelector;
    this.icLogin = icLogin;
    this.loadingOverlay = loadingOverlay;
    this.recyclerView = recyclerView;
    this.textsContainer = textsContainer;
    this.toolbar = toolbar;
    this.travellerIcon = travellerIcon;
    this.travellerLayout = travellerLayout;
    this.travellerName = travellerName;
    this.travellerReduction = travellerReduction;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraroToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is fragment_day_tickets, and its ids are the ones bind requires.
    View root = inflater.inflate(R.layout.fragment_day_tickets, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already attached above stays in parent.
    return bind(root);
  }

  @NonNull
  public static DraroToBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the failure path after the block can name it.
    int id;
    // Each failed null check breaks to the code after this block; only the return inside leaves it
    // any other way.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.co_traveller_emoji;
      TextView dalriRenEmoji = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dalriRenEmoji == null) {
        break missingId;
      }

      // This cast comes after three lookups. A root that lacks app_bar reports the missing id even
      // if it is the wrong type. A root that has those three children but is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.error_container;
      // A plain View lookup, because only DialogMessageBinding.bind consumes it.
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // Any exception thrown inside DialogMessageBinding.bind passes through this method
      // unchanged.
      DialogMessageBinding binding_errorContainer = DialogMessageBinding.bind(errorContainer);

      id = R.id.header_selector;
      TravellerTypeSelector headerSelector = (TravellerTypeSelector) ViewBindings.findChildViewById(rootView, id);
      if (headerSelector == null) {
        break missingId;
      }

      id = R.id.ic_login;
      ImageView icLogin = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icLogin == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.texts_container;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.traveller_icon;
      ImageView travellerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (travellerIcon == null) {
        break missingId;
      }

      id = R.id.traveller_layout;
      ConstraintLayout travellerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (travellerLayout == null) {
        break missingId;
      }

      id = R.id.traveller_name;
      TextView travellerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travellerName == null) {
        break missingId;
      }

      id = R.id.traveller_reduction;
      TextView travellerReduction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travellerReduction == null) {
        break missingId;
      }

      // The root is cast again here, so the same instance reaches both rootView and
      // coordinatorLayout.
      return new DraroToBinding((CoordinatorLayout) rootView, appBar, blockingOverlay,
          dalriRenEmoji, coordinatorLayout, binding_errorContainer, headerSelector, icLogin,
          binding_loadingOverlay, recyclerView, textsContainer, toolbar, travellerIcon,
          travellerLayout, travellerName, travellerReduction);
    }
    // Example: if app_bar through texts_container are found but toolbar is not, id still holds the
    // toolbar id, and the message ends with a name of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a view missing from the layout rather than a null argument,
    // and only the first missing id is ever reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
