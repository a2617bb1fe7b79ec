/*
 * Binds the footer row layout list_item_day_tickets_calendar_footer, a LinearLayout root that
 * holds one hint text view, to a typed reference. inflate creates the row and passes it to bind.
 * bind either returns a binding with the hint set or throws an exception naming the missing id.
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

import ch.bls.vbe.R;

public final class ListItemDraroToCalendarFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView daySelectionHint;

  private ListItemDraroToCalendarFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView daySelectionHint) {
    this.rootView = rootView;
    this.daySelectionHint = daySelectionHint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent only contributes layout parameters. When
   * attachToParent is true, the parent must be non-null for addView.
   */
  @NonNull
  public static ListItemDraroToCalendarFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only id the error can ever report is day_selection_hint. A root that
   * is not a LinearLayout fails at the cast on return instead.
   */
  @NonNull
  public static ListItemDraroToCalendarFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.day_selection_hint;
      TextView daySelectionHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daySelectionHint == null) {
        break missingId;
      }

      return new ListItemDraroToCalendarFooterBinding((LinearLayout) rootView,
          daySelectionHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
