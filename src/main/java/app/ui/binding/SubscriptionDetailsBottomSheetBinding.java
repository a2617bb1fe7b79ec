/*
 * Binds the fragment_subscription_details_bottom_sheet layout, rooted in a CoordinatorLayout, to
 * twenty-one typed view references: a drag handle, a renew LoadingButtonView, and TextViews with
 * their ConstraintLayout or LinearLayout containers for state, subscription name and info, valid
 * from, valid to and zone. inflate passes the root to bind. bind casts the root, then performs
 * twenty lookups in a fixed order, stopping at the first null and throwing with that id's resource
 * name. Only when every view is present does the private constructor store them, and the final
 * fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

public final class SubscriptionDetailsBottomSheetBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView. bind obtains it by casting the root, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as plain View, so a widget of any class with this id passes the lookup. The other fields
   * would throw ClassCastException on a view of the wrong class.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final ConstraintLayout fragmentContainer;

  /**
   * The field name differs from its id. bind looks it up as R.id.renewBtn, so renaming the id in
   * the layout means changing that lookup, not this field.
   */
  @NonNull
  public final LoadingButtonView renewButton;

  @NonNull
  public final ConstraintLayout stateContainer;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView stateValue;

  @NonNull
  public final LinearLayout subscriptionDetails;

  @NonNull
  public final TextView subscriptionInfo;

  @NonNull
  public final LinearLayout subscriptionInfoContainer;

  @NonNull
  public final TextView subscriptionName;

  @NonNull
  public final ConstraintLayout subscriptionNameContainer;

  @NonNull
  public final ConstraintLayout validFromContainer;

  @NonNull
  public final TextView validFromText;

  @NonNull
  public final TextView validFromValue;

  @NonNull
  public final ConstraintLayout validToContainer;

  @NonNull
  public final TextView validToText;

  @NonNull
  public final TextView validToValue;

  @NonNull
  public final ConstraintLayout zoneContainer;

  @NonNull
  public final TextView zoneText;

  @NonNull
  public final TextView zoneValues;

  /**
   * The constructor is private, so bind is its only caller. It assigns all twenty-two arguments
   * without checks because bind has already ruled out nulls.
   */
  private SubscriptionDetailsBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View dragHandle,
      @NonNull ConstraintLayout fragmentContainer, @NonNull LoadingButtonView renewButton,
      @NonNull ConstraintLayout stateContainer, @NonNull TextView stateText,
      @NonNull TextView stateValue, @NonNull LinearLayout subscriptionDetails,
      @NonNull TextView subscriptionInfo, @NonNull LinearLayout subscriptionInfoContainer,
      @NonNull TextView subscriptionName, @NonNull ConstraintLayout subscriptionNameContainer,
      @NonNull ConstraintLayout validFromContainer, @NonNull TextView validFromText,
      @NonNull TextView validFromValue, @NonNull ConstraintLayout validToContainer,
      @NonNull TextView validToText, @NonNull TextView validToValue,
      @NonNull ConstraintLayout zoneContainer, @NonNull TextView zoneText,
      @NonNull TextView zoneValues) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.dragHandle = dragHandle;
    this.fragmentContainer = fragmentContainer;
    this.renewButton = renewButton;
    this.stateContainer = stateContainer;
    this.stateText = stateText;
    this.stateValue = stateValue;
    this.subscriptionDetails = subscriptionDetails;
    this.subscriptionInfo = subscriptionInfo;
    this.subscriptionInfoContainer = subscriptionInfoContainer;
    this.subscriptionName = subscriptionName;
    this.subscriptionNameContainer = subscriptionNameContainer;
    this.validFromContainer = validFromContainer;
    this.validFromText = validFromText;
    this.validFromValue = validFromValue;
    this.validToContainer = validToContainer;
    this.validToText = validToText;
    this.validToValue = validToValue;
    this.zoneContainer = zoneContainer;
    this.zoneText = zoneText;
    this.zoneValues = zoneValues;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. The explicit addView below
    // attaches only when asked, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscription_details_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDetailsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // The cast comes before any lookup, so a root of another class throws ClassCastException at
      // once, before id is ever assigned.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      ConstraintLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The generic lookup casts to LoadingButtonView at this assignment. A plain button carrying
      // R.id.renewBtn throws ClassCastException instead of producing the missing-view message.
      id = R.id.renewBtn;
      LoadingButtonView renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      ConstraintLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // Text and value views are checked separately. A layout lacking only stateValue passes this
      // check and breaks at the next one, with id set to R.id.stateValue.
      id = R.id.stateText;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.stateValue;
      TextView stateValue = ViewBindings.findChildViewById(rootView, id);
      if (stateValue == null) {
        break missingId;
      }

      id = R.id.subscriptionDetails;
      LinearLayout subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetails == null) {
        break missingId;
      }

      id = R.id.subscriptionInfo;
      TextView subscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo == null) {
        break missingId;
      }

      id = R.id.subscriptionInfoContainer;
      LinearLayout subscriptionInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfoContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionName;
      TextView subscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      id = R.id.subscriptionNameContainer;
      ConstraintLayout subscriptionNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNameContainer == null) {
        break missingId;
      }

      // These ids are camelCase, like validFromContainer, while the first lookup uses drag_handle.
      // Each lookup uses the exact generated R.id name.
      id = R.id.validFromContainer;
      ConstraintLayout validFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (validFromContainer == null) {
        break missingId;
      }

      id = R.id.validFromText;
      TextView validFromText = ViewBindings.findChildViewById(rootView, id);
      if (validFromText == null) {
        break missingId;
      }

      id = R.id.validFromValue;
      TextView validFromValue = ViewBindings.findChildViewById(rootView, id);
      if (validFromValue == null) {
        break missingId;
      }

      id = R.id.validToContainer;
      ConstraintLayout validToContainer = ViewBindings.findChildViewById(rootView, id);
      if (validToContainer == null) {
        break missingId;
      }

      id = R.id.validToText;
      TextView validToText = ViewBindings.findChildViewById(rootView, id);
      if (validToText == null) {
        break missingId;
      }

      id = R.id.validToValue;
      TextView validToValue = ViewBindings.findChildViewById(rootView, id);
      if (validToValue == null) {
        break missingId;
      }

      id = R.id.zoneContainer;
      ConstraintLayout zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }

      id = R.id.zoneText;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      // This is the last lookup. Its id is zoneValues, plural, next to zoneText, and a break here
      // reports R.id.zoneValues.
      id = R.id.zoneValues;
      TextView zoneValues = ViewBindings.findChildViewById(rootView, id);
      if (zoneValues == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root is cast a second time for
      // rootView, so rootView and coordinatorLayout reference one object.
      return new SubscriptionDetailsBottomSheetBinding((CoordinatorLayout) rootView, coordinatorLayout,
          dragHandle, fragmentContainer, renewButton, stateContainer, stateText, stateValue,
          subscriptionDetails, subscriptionInfo, subscriptionInfoContainer, subscriptionName,
          subscriptionNameContainer, validFromContainer, validFromText, validFromValue,
          validToContainer, validToText, validToValue, zoneContainer, zoneText, zoneValues);
    }
    // id holds the lookup that failed. If validToText and zoneText are both absent, validToText is
    // checked first, so the message names only it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
