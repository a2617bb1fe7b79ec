/*
 * Binds fragment_mfk_type_selection under a CoordinatorLayout root: an AppBarLayout, a Toolbar,
 * two CardViews, five TextViews and five ImageViews. inflate creates the tree unattached, attaches
 * it when asked, and calls bind. bind looks up fourteen children in alphabetical id order, with
 * the root cast placed after the fifth lookup. It returns an instance only when every lookup
 * succeeds, and otherwise throws naming the first id that failed. The coordinator field and
 * getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class MfkTypeSelectionFragmentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView chooseRouteContainer;

  @NonNull
  public final TextView chooseRouteText1;

  @NonNull
  public final TextView chooseRouteText2;

  @NonNull
  public final TextView chooseRouteTitle;

  /**
   * This is the root itself, obtained by a cast, so it is identical to what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView liberoIcon1;

  @NonNull
  public final ImageView liberoIcon2;

  @NonNull
  public final ImageView ondeVerteIcon;

  @NonNull
  public final ImageView passepartoutIcon;

  /**
   * This class only holds the reference and sets no listener on it; any behaviour must be attached
   * by the code that uses the binding.
   */
  @NonNull
  public final ImageView showInformation;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CardView zoneContainer;

  @NonNull
  public final TextView zoneText;

  @NonNull
  public final TextView zoneTitle;

  private MfkTypeSelectionFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CardView chooseRouteContainer,
      @NonNull TextView chooseRouteText1, @NonNull TextView chooseRouteText2,
      @NonNull TextView chooseRouteTitle, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView liberoIcon1, @NonNull ImageView liberoIcon2,
      @NonNull ImageView ondeVerteIcon, @NonNull ImageView passepartoutIcon,
      @NonNull ImageView showInformation, @NonNull Toolbar toolbar,
      @NonNull CardView zoneContainer, @NonNull TextView zoneText, @NonNull TextView zoneTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chooseRouteContainer = chooseRouteContainer;
    this.chooseRouteText1 = chooseRouteText1;
    this.chooseRouteText2 = chooseRouteText2;
    this.chooseRouteTitle = chooseRouteTitle;
    this.coordinator = coordinator;
    this.liberoIcon1 = liberoIcon1;
    this.liberoIcon2 = liberoIcon2;
    this.ondeVerteIcon = ondeVerteIcon;
    this.passepartoutIcon = passepartoutIcon;
    this.showInformation = showInformation;
    this.toolbar = toolbar;
    this.zoneContainer = zoneContainer;
    this.zoneText = zoneText;
    this.zoneTitle = zoneTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfkTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even though attachment is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_mfk_type_selection, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups follow alphabetical id order rather than the order on screen. With toolbar and
   * zone_text both absent, the error names toolbar because it is checked first.
   */
  @NonNull
  public static MfkTypeSelectionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.choose_route_container;
      CardView chooseRouteContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseRouteContainer == null) {
        break missingId;
      }

      id = R.id.choose_route_text_1;
      TextView chooseRouteText1 = ViewBindings.findChildViewById(rootView, id);
      if (chooseRouteText1 == null) {
        break missingId;
      }

      id = R.id.choose_route_text_2;
      TextView chooseRouteText2 = ViewBindings.findChildViewById(rootView, id);
      if (chooseRouteText2 == null) {
        break missingId;
      }

      id = R.id.choose_route_title;
      TextView chooseRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseRouteTitle == null) {
        break missingId;
      }

      // A root of the wrong type raises ClassCastException here, but only once the five lookups
      // above have succeeded. Before that, a missing child is reported instead.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.libero_icon_1;
      ImageView liberoIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (liberoIcon1 == null) {
        break missingId;
      }

      id = R.id.libero_icon_2;
      ImageView liberoIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (liberoIcon2 == null) {
        break missingId;
      }

      id = R.id.onde_verte_icon;
      ImageView ondeVerteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ondeVerteIcon == null) {
        break missingId;
      }

      id = R.id.passepartout_icon;
      ImageView passepartoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (passepartoutIcon == null) {
        break missingId;
      }

      id = R.id.show_information;
      ImageView showInformation = ViewBindings.findChildViewById(rootView, id);
      if (showInformation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zone_container;
      CardView zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }

      id = R.id.zone_text;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      id = R.id.zone_title;
      TextView zoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitle == null) {
        break missingId;
      }

      // Several arguments share a type (five TextViews, five ImageViews, two CardViews), so
      // swapping two of them would still compile but leave fields pointing at the wrong views.
      // Keep this order matched to the constructor's parameter list.
      return new MfkTypeSelectionFragmentBinding((CoordinatorLayout) rootView, appBar,
          chooseRouteContainer, chooseRouteText1, chooseRouteText2, chooseRouteTitle, coordinator,
          liberoIcon1, liberoIcon2, ondeVerteIcon, passepartoutIcon, showInformation, toolbar,
          zoneContainer, zoneText, zoneTitle);
    }
    // id is the id left by the break that jumped here, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
