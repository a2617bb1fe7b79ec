/*
 * Gives a list row inflated from list_item_day_tickets_calendar_tickets_for_dogs typed access to
 * three of its children. inflate creates the row and calls bind, which finds those children in
 * order and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView;

public final class DayTicketListItemBinding {
  private final LinearLayout rootView;

  public final DayTicketCardView dayTicket;

  public final ImageView dayTicketInfoButton;

  public final TextView dayTicketSubhead;

  private DayTicketListItemBinding(LinearLayout rootView, DayTicketCardView dayTicket,
      ImageView dayTicketInfoButton, TextView dayTicketSubhead) {
    this.rootView = rootView;
    this.dayTicket = dayTicket;
    this.dayTicketInfoButton = dayTicketInfoButton;
    this.dayTicketSubhead = dayTicketSubhead;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static DayTicketListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only. The row is added to parent just when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_tickets_for_dogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DayTicketListItemBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.day_ticket;
      // The generic result is cast on assignment, so a view of another class under day_ticket
      // throws ClassCastException instead of the missing-view error.
      DayTicketCardView dayTicket = ViewBindings.findChildViewById(rootView, id);
      if (dayTicket == null) {
        break missingId;
      }

      id = R.id.day_ticket_info_btn;
      ImageView dayTicketInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (dayTicketInfoButton == null) {
        break missingId;
      }

      id = R.id.day_ticket_subhead;
      TextView dayTicketSubhead = ViewBindings.findChildViewById(rootView, id);
      if (dayTicketSubhead == null) {
        break missingId;
      }

      // The LinearLayout cast comes last. A root of another type therefore fails with
      // ClassCastException only after all three children were found.
      return new DayTicketListItemBinding((LinearLayout) rootView, dayTicket, dayTicketInfoButton,
          dayTicketSubhead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
