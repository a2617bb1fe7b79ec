/*
 * Binds the fragment_calsara_mobile_activate_device layout, rooted in a CoordinatorLayout, to
 * typed references for its button, hint and title texts, logo card and image, scroll and
 * constraint containers, and a nested LoadingOverlayBinding. inflate creates the views and calls
 * bind. bind performs eight child lookups in a fixed order and throws on the first that returns
 * null. A binding is therefore returned only with all ten fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class FragmentCalsaraMobileActivateDeviceBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button activateDeviceBtn;

  @NonNull
  public final TextView activateDeviceHint;

  /**
   * Found by R.id.constraint_layout beneath the root. It is a separate object from
   * coordinatorLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final CardView logoContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Bound through R.id.calsaRaLogo. Like R.id.logoContainer, this id is camelCase while the other
   * ids in bind are snake_case, and a lookup must use the exact generated name.
   */
  @NonNull
  public final ImageView calsaRaLogo;

  @NonNull
  public final TextView title;

  private FragmentCalsaraMobileActivateDeviceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button activateDeviceBtn, @NonNull TextView activateDeviceHint,
      @NonNull ConstraintLayout constraintLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull CardView logoContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView calsaRaLogo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.activateDeviceBtn = activateDeviceBtn;
    this.activateDeviceHint = activateDeviceHint;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingOverlay = loadingOverlay;
    this.logoContainer = logoContainer;
    this.nestedScrollView = nestedScrollView;
    this.calsaRaLogo = calsaRaLogo;
    this.title = title;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalsaraMobileActivateDeviceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take that container's layout
    // params. Only attachToParent true adds it, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile_activate_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalsaraMobileActivateDeviceBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. After a break it names exactly the view
    // that came back null.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.activate_device_btn;
      Button activateDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (activateDeviceBtn == null) {
        break missingId;
      }

      id = R.id.activate_device_hint;
      TextView activateDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (activateDeviceHint == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // This is not a lookup: the root itself is the coordinatorLayout. A root of another class
      // throws ClassCastException here, after the first three children were already found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // The raw overlay view is wrapped by its own binding, and the wrapper is what gets stored. A
      // null view never reaches this call.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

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

      // Reached only when all eight lookups returned non-null. The root is cast again for the
      // rootView parameter, which gives the same object as coordinatorLayout.
      return new FragmentCalsaraMobileActivateDeviceBinding((CoordinatorLayout) rootView,
          activateDeviceBtn, activateDeviceHint, constraintLayout, coordinatorLayout,
          binding_loadingOverlay, logoContainer, nestedScrollView, calsaRaLogo, title);
    }
    // getResourceName turns the int id into its package-qualified resource name, so the message
    // shows a name instead of a number. For example, an absent title view ends the message with
    // the name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
