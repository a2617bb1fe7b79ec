/*
 * Resolves the views of fragment_calsara_mobile_link_card into typed fields. inflate creates the
 * tree unattached, optionally adds it to parent, and hands the tree's root to bind. bind walks
 * eight ids in a fixed order, casts the root to CoordinatorLayout, and passes the loading_overlay
 * subtree to LoadingSpinnerBinding.bind. The first missing id ends the walk and is reported by
 * resource name in a NullPointerException; otherwise every field is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

/**
 * Binds fragment_calsara_mobile_link_card. loadingOverlay is exposed as a nested
 * LoadingSpinnerBinding rather than a View, and root is the same object getRoot() returns.
 */
public final class FragmentCalsaraMobileLinkCardBinding {
  private final CoordinatorLayout rootView;

  public final ConstraintLayout constraintLayout;

  public final CoordinatorLayout root;

  public final Button linkCardButton;

  public final TextView linkCardHint;

  public final LoadingSpinnerBinding loadingOverlay;

  public final CardView logoContainer;

  public final NestedScrollView nestedScrollView;

  public final ImageView calsaRaLogo;

  public final TextView title;

  private FragmentCalsaraMobileLinkCardBinding(CoordinatorLayout rootView,
      ConstraintLayout constraintLayout, CoordinatorLayout root,
      Button linkCardButton, TextView linkCardHint,
      LoadingSpinnerBinding loadingOverlay, CardView logoContainer,
      NestedScrollView nestedScrollView, ImageView calsaRaLogo,
      TextView title) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.root = root;
    this.linkCardButton = linkCardButton;
    this.linkCardHint = linkCardHint;
    this.loadingOverlay = loadingOverlay;
    this.logoContainer = logoContainer;
    this.nestedScrollView = nestedScrollView;
    this.calsaRaLogo = calsaRaLogo;
    this.title = title;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentCalsaraMobileLinkCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view stays detached until the addView below,
    // which runs just when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile_link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalsaraMobileLinkCardBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The cast sits between lookups: a root that is not a CoordinatorLayout throws
      // ClassCastException only once constraint_layout has been found, while a missing
      // constraint_layout is reported first.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.link_card_btn;
      Button linkCardButton = ViewBindings.findChildViewById(rootView, id);
      if (linkCardButton == null) {
        break missingId;
      }

      id = R.id.link_card_hint;
      TextView linkCardHint = ViewBindings.findChildViewById(rootView, id);
      if (linkCardHint == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Looked up as a plain View and null-checked before the nested bind, so an absent overlay is
      // reported as loading_overlay like any other id.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // The overlay's own children are resolved by LoadingSpinnerBinding.bind; anything it throws
      // leaves this method directly, not through the message built below.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.logoContainer;
      CardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.calsaRaLogo;
      ImageView calsaRaLogo = ViewBindings.findChildViewById(rootView, id);
      if (calsaRaLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; it is the same object as root.
      return new FragmentCalsaraMobileLinkCardBinding((CoordinatorLayout) rootView,
          constraintLayout, root, linkCardButton, linkCardHint, binding_loadingOverlay, logoContainer,
          nestedScrollView, calsaRaLogo, title);
    }
    // Example: if link_card_btn was found but link_card_hint was not, id is R.id.link_card_hint
    // here and the message ends with id/link_card_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
