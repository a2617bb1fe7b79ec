/*
 * Binds the header row of list_item_day_tickets_calendar_header to typed references for three
 * selectable items: bike, dog and person. Each item is a RelativeLayout paired with its text view.
 * inflate creates the row and calls bind, which resolves all six children before constructing the
 * object, so the binding is never half filled. The LinearLayout root is kept private and exposed
 * through getRoot.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;

public final class ListItemDraroToCalendarHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bikeItem;

  @NonNull
  public final TextView bikeText;

  @NonNull
  public final RelativeLayout dogItem;

  @NonNull
  public final TextView dogText;

  @NonNull
  public final RelativeLayout personItem;

  @NonNull
  public final TextView personText;

  /**
   * Receives items and texts in matching pairs. Only bind calls it, with references it has already
   * checked for null.
   */
  private ListItemDraroToCalendarHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bikeItem, @NonNull TextView bikeText,
      @NonNull RelativeLayout dogItem, @NonNull TextView dogText,
      @NonNull RelativeLayout personItem, @NonNull TextView personText) {
    this.rootView = rootView;
    this.bikeItem = bikeItem;
    this.bikeText = bikeText;
    this.dogItem = dogItem;
    this.dogText = dogText;
    this.personItem = personItem;
    this.personText = personText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and then adds the root to the parent when requested, so a null parent works
   * only with attachToParent false.
   */
  @NonNull
  public static ListItemDraroToCalendarHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each item before its text, in the order bike, dog, person, so the error names the
   * first gap in that order. For example, if dog_item and person_text are both missing, only
   * dog_item is reported. A wrong view type raises ClassCastException at the cast rather than the
   * missing-view error.
   */
  @NonNull
  public static ListItemDraroToCalendarHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bike_item;
      RelativeLayout bikeItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bikeItem == null) {
        break missingId;
      }

      id = R.id.bike_text;
      TextView bikeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bikeText == null) {
        break missingId;
      }

      id = R.id.dog_item;
      RelativeLayout dogItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dogItem == null) {
        break missingId;
      }

      id = R.id.dog_text;
      TextView dogText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dogText == null) {
        break missingId;
      }

      id = R.id.person_item;
      RelativeLayout personItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (personItem == null) {
        break missingId;
      }

      id = R.id.person_text;
      TextView personText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (personText == null) {
        break missingId;
      }

      return new ListItemDraroToCalendarHeaderBinding((LinearLayout) rootView, bikeItem,
          bikeText, dogItem, dogText, personItem, personText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
