/*
 * Gives the schedule-search screen typed access to its views: the coordinator root, app bar and
 * toolbar, the from, via and to rows with labels, inputs, clear buttons and containers, a
 * current-location row, a locations list and a nested loading-overlay binding. inflate builds the
 * tree from R.layout.fragment_schedule_search and hands it to bind. bind resolves each child by id
 * in a fixed order and only then calls the private constructor. The first missing id ends binding
 * with a NullPointerException naming it, so no instance ever has an unset field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentScheduleSearchBinding {
  /**
   * Kept private and reached through getRoot. coordinatorLayout holds the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnBackCancel;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnRemoveFromText;

  @NonNull
  public final ImageView btnRemoveToText;

  @NonNull
  public final ImageView btnRemoveViaInput;

  @NonNull
  public final ImageView btnRemoveViaText;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot return
   * the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout currentLocation;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final TextView currentLocationName;

  @NonNull
  public final ProgressBar currentLocationSpinner;

  /**
   * Typed as the circleimageview library's CircleImageView, so the layout element must be that
   * class for the cast in bind to succeed.
   */
  @NonNull
  public final CircleImageView exchangeLocationIcon;

  @NonNull
  public final ConstraintLayout layoutFrom;

  @NonNull
  public final ConstraintLayout layoutTo;

  @NonNull
  public final ConstraintLayout layoutVia;

  /**
   * A nested binding rather than a view. Its children are reached through this object, and its
   * root is the view found under loading_overlay.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final RecyclerView locationsList;

  @NonNull
  public final ConstraintLayout removeFromTextContainer;

  @NonNull
  public final ConstraintLayout removeToTextContainer;

  @NonNull
  public final ConstraintLayout removeViaTextContainer;

  @NonNull
  public final TextView textFocus;

  @NonNull
  public final EditText textInputFrom;

  @NonNull
  public final EditText textInputTo;

  @NonNull
  public final EditText textInputVia;

  @NonNull
  public final TextView textLabelFrom;

  @NonNull
  public final TextView textLabelTo;

  @NonNull
  public final TextView textLabelVia;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which null-checks every argument first. All fields
   * are final and set once here.
   */
  private FragmentScheduleSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView btnBackCancel, @NonNull ImageView btnMenu,
      @NonNull ImageView btnRemoveFromText, @NonNull ImageView btnRemoveToText,
      @NonNull ImageView btnRemoveViaInput, @NonNull ImageView btnRemoveViaText,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout currentLocation,
      @NonNull ImageView currentLocationIcon, @NonNull TextView currentLocationName,
      @NonNull ProgressBar currentLocationSpinner,
      @NonNull CircleImageView exchangeLocationIcon, @NonNull ConstraintLayout layoutFrom,
      @NonNull ConstraintLayout layoutTo, @NonNull ConstraintLayout layoutVia,
      @NonNull LoadingSpinnerBinding loadingOverlay, @NonNull RecyclerView locationsList,
      @NonNull ConstraintLayout removeFromTextContainer,
      @NonNull ConstraintLayout removeToTextContainer,
      @NonNull ConstraintLayout removeViaTextContainer, @NonNull TextView textFocus,
      @NonNull EditText textInputFrom, @NonNull EditText textInputTo,
      @NonNull EditText textInputVia, @NonNull TextView textLabelFrom,
      @NonNull TextView textLabelTo, @NonNull TextView textLabelVia, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBackCancel = btnBackCancel;
    this.btnMenu = btnMenu;
    this.btnRemoveFromText = btnRemoveFromText;
    this.btnRemoveToText = btnRemoveToText;
    this.btnRemoveViaInput = btnRemoveViaInput;
    this.btnRemoveViaText = btnRemoveViaText;
    this.coordinatorLayout = coordinatorLayout;
    this.currentLocation = currentLocation;
    this.currentLocationIcon = currentLocationIcon;
    this.currentLocationName = currentLocationName;
    this.currentLocationSpinner = currentLocationSpinner;
    this.exchangeLocationIcon = exchangeLocationIcon;
    this.layoutFrom = layoutFrom;
    this.layoutTo = layoutTo;
    this.layoutVia = layoutVia;
    this.loadingOverlay = loadingOverlay;
    this.locationsList = locationsList;
    this.removeFromTextContainer = removeFromTextContainer;
    this.removeToTextContainer = removeToTextContainer;
    this.removeViaTextContainer = removeViaTextContainer;
    this.textFocus = textFocus;
    this.textInputFrom = textInputFrom;
    this.textInputTo = textInputTo;
    this.textInputVia = textInputVia;
    this.textLabelFrom = textLabelFrom;
    this.textLabelTo = textLabelTo;
    this.textLabelVia = textLabelVia;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root parent-derived layout params
    // without attaching it. Attaching is left to the flag below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_schedule_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleSearchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and can name the
    // failing view after the block.
    int id;
    missingId: {
      // Each step sets id first, then looks the view up below rootView and breaks out on null. For
      // example, if btn_menu is absent, id still holds R.id.btn_menu when control reaches the
      // throw.
      id = R.id.app_bar;
      // A null result passes the cast unharmed and is caught by the check below. A view of the
      // wrong type instead throws ClassCastException here, without the missing-id message.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back_cancel;
      ImageView btnBackCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBackCancel == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageView btnMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_remove_from_text;
      ImageView btnRemoveFromText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFromText == null) {
        break missingId;
      }

      id = R.id.btn_remove_to_text;
      ImageView btnRemoveToText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveToText == null) {
        break missingId;
      }

      id = R.id.btn_remove_via_input;
      ImageView btnRemoveViaInput = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveViaInput == null) {
        break missingId;
      }

      id = R.id.btn_remove_via_text;
      ImageView btnRemoveViaText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveViaText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so there is no null check. A root that is not a
      // CoordinatorLayout fails here, after the earlier lookups have already succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // The current-location row needs its container, icon, name and spinner. Any one missing
      // stops binding at that id.
      id = R.id.current_location;
      ConstraintLayout currentLocation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.current_location_icon;
      ImageView currentLocationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.current_location_name;
      TextView currentLocationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationName == null) {
        break missingId;
      }

      id = R.id.current_location_spinner;
      ProgressBar currentLocationSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (currentLocationSpinner == null) {
        break missingId;
      }

      id = R.id.exchange_location_icon;
      CircleImageView exchangeLocationIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (exchangeLocationIcon == null) {
        break missingId;
      }

      // The three input rows and, further on, their remove containers, inputs and labels are
      // checked in from, to, via order. With several missing, the earliest in this order is the
      // one reported.
      id = R.id.layout_from;
      ConstraintLayout layoutFrom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.layout_to;
      ConstraintLayout layoutTo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTo == null) {
        break missingId;
      }

      id = R.id.layout_via;
      ConstraintLayout layoutVia = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVia == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Fetched as a plain View because it becomes the root of a nested binding rather than being
      // stored directly.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Wrapping happens immediately, before the remaining lookups. Any failure inside the nested
      // bind is therefore raised before the views that follow are checked.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.locations_list;
      RecyclerView locationsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (locationsList == null) {
        break missingId;
      }

      id = R.id.remove_from_text_container;
      ConstraintLayout removeFromTextContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeFromTextContainer == null) {
        break missingId;
      }

      id = R.id.remove_to_text_container;
      ConstraintLayout removeToTextContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeToTextContainer == null) {
        break missingId;
      }

      id = R.id.remove_via_text_container;
      ConstraintLayout removeViaTextContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeViaTextContainer == null) {
        break missingId;
      }

      id = R.id.text_focus;
      TextView textFocus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFocus == null) {
        break missingId;
      }

      // Typed as EditText, so each of these three layout elements must be an EditText or a
      // subclass for the casts to hold.
      id = R.id.text_input_from;
      EditText textInputFrom = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputFrom == null) {
        break missingId;
      }

      id = R.id.text_input_to;
      EditText textInputTo = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputTo == null) {
        break missingId;
      }

      id = R.id.text_input_via;
      EditText textInputVia = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputVia == null) {
        break missingId;
      }

      id = R.id.text_label_from;
      TextView textLabelFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLabelFrom == null) {
        break missingId;
      }

      id = R.id.text_label_to;
      TextView textLabelTo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLabelTo == null) {
        break missingId;
      }

      id = R.id.text_label_via;
      TextView textLabelVia = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLabelVia == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every field has a non-null value.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field. Arguments must follow the
      // constructor's parameter order exactly, since many neighbours share a type (six ImageViews
      // in a row, several ConstraintLayouts and TextViews). A swap would still compile but bind
      // the wrong view.
      return new FragmentScheduleSearchBinding((CoordinatorLayout) rootView, appBar, btnBackCancel,
          btnMenu, btnRemoveFromText, btnRemoveToText, btnRemoveViaInput, btnRemoveViaText,
          coordinatorLayout, currentLocation, currentLocationIcon, currentLocationName,
          currentLocationSpinner, exchangeLocationIcon, layoutFrom, layoutTo, layoutVia,
          binding_loadingOverlay, locationsList, removeFromTextContainer, removeToTextContainer,
          removeViaTextContainer, textFocus, textInputFrom, textInputTo, textInputVia,
          textLabelFrom, textLabelTo, textLabelVia, toolbar);
    }
    // Reached only through a break. getResourceName turns the int id left in id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown although nothing was dereferenced. The type signals a missing required view, and the
    // message carries which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
