/*
 * Binds list_item_day_tickets_calendar_tickets_for_bikes under a LinearLayout root: two
 * DayTicketCardView instances, two ImageViews, two TextViews and a nested LinearLayout. inflate
 * makes the view unattached, adds it to the parent on request, and calls bind. bind resolves seven
 * ids in alphabetical order and builds the instance only when all are present; otherwise it throws
 * with the resource name of the first id that is missing. The DayTicketCardView lookups succeed
 * only if the layout declares views of that custom type under day_ticket and ship_ticket.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView;

public final class TicketsForBikesItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DayTicketCardView dayTicket;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final DayTicketCardView shipTicket;

  @NonNull
  public final ImageView shipTicketInfoButton;

  @NonNull
  public final TextView shipTicketSubhead;

  /**
   * This is found by its own id rather than taken from the root, unlike rootView.
   */
  @NonNull
  public final LinearLayout shipTicketSubheadLayout;

  @NonNull
  public final TextView subhead;

  private TicketsForBikesItemBinding(@NonNull LinearLayout rootView,
      @NonNull DayTicketCardView dayTicket, @NonNull ImageView infoButton,
      @NonNull DayTicketCardView shipTicket, @NonNull ImageView shipTicketInfoButton,
      @NonNull TextView shipTicketSubhead, @NonNull LinearLayout shipTicketSubheadLayout,
      @NonNull TextView subhead) {
    this.rootView = rootView;
    this.dayTicket = dayTicket;
    this.infoButton = infoButton;
    this.shipTicket = shipTicket;
    this.shipTicketInfoButton = shipTicketInfoButton;
    this.shipTicketSubhead = shipTicketSubhead;
    this.shipTicketSubheadLayout = shipTicketSubheadLayout;
    this.subhead = subhead;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketsForBikesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attachment is left to the branch below.
    View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_tickets_for_bikes, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketsForBikesItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.day_ticket;
      // A view under day_ticket of any other type fails with ClassCastException at this
      // assignment, not at the null check.
      DayTicketCardView dayTicket = ViewBindings.findChildViewById(rootView, id);
      if (dayTicket == null) {
        break missingId;
      }

      id = R.id.info_btn;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.ship_ticket;
      DayTicketCardView shipTicket = ViewBindings.findChildViewById(rootView, id);
      if (shipTicket == null) {
        break missingId;
      }

      id = R.id.ship_ticket_info_btn;
      ImageView shipTicketInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (shipTicketInfoButton == null) {
        break missingId;
      }

      id = R.id.ship_ticket_subhead;
      TextView shipTicketSubhead = ViewBindings.findChildViewById(rootView, id);
      if (shipTicketSubhead == null) {
        break missingId;
      }

      // The check order is day_ticket, info_btn, ship_ticket, ship_ticket_info_btn,
      // ship_ticket_subhead, ship_ticket_subhead_layout, subhead. With subhead and ship_ticket
      // both absent, the error names ship_ticket.
      id = R.id.ship_ticket_subhead_layout;
      LinearLayout shipTicketSubheadLayout = ViewBindings.findChildViewById(rootView, id);
      if (shipTicketSubheadLayout == null) {
        break missingId;
      }

      id = R.id.subhead;
      TextView subhead = ViewBindings.findChildViewById(rootView, id);
      if (subhead == null) {
        break missingId;
      }

      // The two DayTicketCardView, two ImageView and two TextView arguments must keep the
      // constructor's order, since swapping two of the same type would still compile.
      return new TicketsForBikesItemBinding((LinearLayout) rootView, dayTicket, infoButton,
          shipTicket, shipTicketInfoButton, shipTicketSubhead, shipTicketSubheadLayout, subhead);
    }
    // id is the id left by the break, turned into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
