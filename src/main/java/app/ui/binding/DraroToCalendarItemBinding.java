/*
 * Holds typed references to the views of one day-tickets calendar list item, grouped into
 * sections: day tickets, their class change, ship tickets, ship class change and supersaver
 * tickets. Each section has a subhead layout with a subhead text and an info button, plus one or
 * more DayTicketCardView cards. inflate builds
 * R.layout.list_item_day_tickets_calendar_tickets_for_people and passes the root to bind. bind
 * resolves every child by ID before it calls the private constructor, so a built instance never
 * has a null view field. The first missing ID ends with an exception that names it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.bls.vbe.R;
import ch.bls.vbe.features.draroto.ui.widget.DayTicketCardView;

/**
 * Created only through bind, because the constructor is private. The final fields keep one
 * instance tied to one inflated item view.
 */
public final class DraroToCalendarItemBinding {
    /**
     * Root of the item, exposed through getRoot as a LinearLayout after bind casts the view it
     * receives.
     */
    private final LinearLayout rootView;

    /**
     * First of two day-ticket cards. Both are DayTicketCardView, so a view with this ID but
     * another class fails at the cast in bind.
     */
    public final DayTicketCardView dayTicket1;

    public final DayTicketCardView dayTicket2;

    /**
     * Single card for the day-ticket class change section, bound from
     * R.id.day_ticket_class_change.
     */
    public final DayTicketCardView dayTicketClassChange;

    /**
     * Bound from R.id.day_tickets_class_change_info_btn. The draroTo fields take their views from
     * IDs that start with day_tickets_, not from IDs spelled like the field names.
     */
    public final ImageView draroToClassChangeInfoBtn;

    public final TextView draroToClassChangeSubhead;

    public final LinearLayout draroToClassChangeSubheadLayout;

    /**
     * Bound from R.id.day_tickets_info_btn. Search the layout for that ID, not for the field name.
     */
    public final ImageView draroToInfoBtn;

    public final TextView draroToSubhead;

    public final LinearLayout draroToSubheadLayout;

    /**
     * Single card for the ship class change section. Unlike the day-ticket section, it has no
     * numbered cards.
     */
    public final DayTicketCardView shipClassChange;

    public final ImageView shipClassChangeInfoBtn;

    public final TextView shipClassChangeSubhead;

    public final LinearLayout shipClassChangeSubheadLayout;

    /**
     * First of two ship ticket cards, bound from ship_ticket_1 and ship_ticket_2.
     */
    public final DayTicketCardView shipTicket1;

    public final DayTicketCardView shipTicket2;

    public final ImageView shipTicketsInfoBtn;

    public final TextView shipTicketsSubhead;

    public final LinearLayout shipTicketsSubheadLayout;

    /**
     * First of four supersaver cards. supersaverDayTicket1 to 4 come from supersaver_day_ticket_1
     * to 4, and all four are required.
     */
    public final DayTicketCardView supersaverDayTicket1;

    public final DayTicketCardView supersaverDayTicket2;

    public final DayTicketCardView supersaverDayTicket3;

    public final DayTicketCardView supersaverDayTicket4;

    /**
     * Bound from R.id.supersaver_day_tickets_subhead, not from an ID that contains the field
     * name's draroTo part.
     */
    public final TextView supersaverDraroToSubhead;

    public final LinearLayout supersaverDraroToSubheadLayout;

    public final ImageView supersaverInfoBtn;

    /**
     * Only stores references. The null checks are done beforehand in bind, its only caller.
     */
    private DraroToCalendarItemBinding(LinearLayout rootView,
            DayTicketCardView dayTicket1, DayTicketCardView dayTicket2,
            DayTicketCardView dayTicketClassChange,
            ImageView draroToClassChangeInfoBtn,
            TextView draroToClassChangeSubhead,
            LinearLayout draroToClassChangeSubheadLayout,
            ImageView draroToInfoBtn, TextView draroToSubhead,
            LinearLayout draroToSubheadLayout,
            DayTicketCardView shipClassChange,
            ImageView shipClassChangeInfoBtn, TextView shipClassChangeSubhead,
            LinearLayout shipClassChangeSubheadLayout,
            DayTicketCardView shipTicket1, DayTicketCardView shipTicket2,
            ImageView shipTicketsInfoBtn, TextView shipTicketsSubhead,
            LinearLayout shipTicketsSubheadLayout,
            DayTicketCardView supersaverDayTicket1,
            DayTicketCardView supersaverDayTicket2,
            DayTicketCardView supersaverDayTicket3,
            DayTicketCardView supersaverDayTicket4,
            TextView supersaverDraroToSubhead,
            LinearLayout supersaverDraroToSubheadLayout,
            ImageView supersaverInfoBtn) {
        this.rootView = rootView;
        this.dayTicket1 = dayTicket1;
        this.dayTicket2 = dayTicket2;
        this.dayTicketClassChange = dayTicketClassChange;
        this.draroToClassChangeInfoBtn = draroToClassChangeInfoBtn;
        this.draroToClassChangeSubhead = draroToClassChangeSubhead;
        this.draroToClassChangeSubheadLayout = draroToClassChangeSubheadLayout;
        this.draroToInfoBtn = draroToInfoBtn;
        this.draroToSubhead = draroToSubhead;
        this.draroToSubheadLayout = draroToSubheadLayout;
        this.shipClassChange = shipClassChange;
        this.shipClassChangeInfoBtn = shipClassChangeInfoBtn;
        this.shipClassChangeSubhead = shipClassChangeSubhead;
        this.shipClassChangeSubheadLayout = shipClassChangeSubheadLayout;
        this.shipTicket1 = shipTicket1;
        this.shipTicket2 = shipTicket2;
        this.shipTicketsInfoBtn = shipTicketsInfoBtn;
        this.shipTicketsSubhead = shipTicketsSubhead;
        this.shipTicketsSubheadLayout = shipTicketsSubheadLayout;
        this.supersaverDayTicket1 = supersaverDayTicket1;
        this.supersaverDayTicket2 = supersaverDayTicket2;
        this.supersaverDayTicket3 = supersaverDayTicket3;
        this.supersaverDayTicket4 = supersaverDayTicket4;
        this.supersaverDraroToSubhead = supersaverDraroToSubhead;
        this.supersaverDraroToSubheadLayout = supersaverDraroToSubheadLayout;
        this.supersaverInfoBtn = supersaverInfoBtn;
    }

    /**
     * Returns the same LinearLayout passed to bind, so an adapter or parent can add the whole item
     * at once.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child below rootView in a fixed order and stops at the first null, so only one
     * missing ID is reported even if several are absent. A found view of the wrong class throws
     * ClassCastException at its cast instead.
     */
    public static DraroToCalendarItemBinding bind(View rootView) {
        // Before each lookup id is set to that lookup's ID, so after a break it names the missing
        // view.
        int id;
        // break missingId leaves the block for the error path. The success path returns from
        // inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.day_ticket_1;
            // findChildViewById searches the children of rootView, never rootView itself.
            DayTicketCardView dayTicket1 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (dayTicket1 == null) {
                break missingId;
            }

            id = R.id.day_ticket_2;
            DayTicketCardView dayTicket2 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (dayTicket2 == null) {
                break missingId;
            }

            id = R.id.day_ticket_class_change;
            DayTicketCardView dayTicketClassChange = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (dayTicketClassChange == null) {
                break missingId;
            }

            // From here through R.id.day_tickets_subhead_layout, IDs are named day_tickets_ while
            // the fields are named draroTo. Renaming either side means updating the mapping here.
            id = R.id.day_tickets_class_change_info_btn;
            ImageView draroToClassChangeInfoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (draroToClassChangeInfoBtn == null) {
                break missingId;
            }

            id = R.id.day_tickets_class_change_subhead;
            TextView draroToClassChangeSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (draroToClassChangeSubhead == null) {
                break missingId;
            }

            id = R.id.day_tickets_class_change_subhead_layout;
            LinearLayout draroToClassChangeSubheadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (draroToClassChangeSubheadLayout == null) {
                break missingId;
            }

            id = R.id.day_tickets_info_btn;
            ImageView draroToInfoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (draroToInfoBtn == null) {
                break missingId;
            }

            id = R.id.day_tickets_subhead;
            TextView draroToSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (draroToSubhead == null) {
                break missingId;
            }

            id = R.id.day_tickets_subhead_layout;
            LinearLayout draroToSubheadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (draroToSubheadLayout == null) {
                break missingId;
            }

            // The ship sections follow. Class change comes before the numbered ship tickets
            // because the lookups follow ID order, not screen order.
            id = R.id.ship_class_change;
            DayTicketCardView shipClassChange = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (shipClassChange == null) {
                break missingId;
            }

            id = R.id.ship_class_change_info_btn;
            ImageView shipClassChangeInfoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shipClassChangeInfoBtn == null) {
                break missingId;
            }

            id = R.id.ship_class_change_subhead;
            TextView shipClassChangeSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (shipClassChangeSubhead == null) {
                break missingId;
            }

            id = R.id.ship_class_change_subhead_layout;
            LinearLayout shipClassChangeSubheadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shipClassChangeSubheadLayout == null) {
                break missingId;
            }

            id = R.id.ship_ticket_1;
            DayTicketCardView shipTicket1 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (shipTicket1 == null) {
                break missingId;
            }

            id = R.id.ship_ticket_2;
            DayTicketCardView shipTicket2 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (shipTicket2 == null) {
                break missingId;
            }

            id = R.id.ship_tickets_info_btn;
            ImageView shipTicketsInfoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shipTicketsInfoBtn == null) {
                break missingId;
            }

            id = R.id.ship_tickets_subhead;
            TextView shipTicketsSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (shipTicketsSubhead == null) {
                break missingId;
            }

            id = R.id.ship_tickets_subhead_layout;
            LinearLayout shipTicketsSubheadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shipTicketsSubheadLayout == null) {
                break missingId;
            }

            // The four supersaver cards are each required. A layout variant with fewer cards fails
            // at the first missing number, for example supersaver_day_ticket_3.
            id = R.id.supersaver_day_ticket_1;
            DayTicketCardView supersaverDayTicket1 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDayTicket1 == null) {
                break missingId;
            }

            id = R.id.supersaver_day_ticket_2;
            DayTicketCardView supersaverDayTicket2 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDayTicket2 == null) {
                break missingId;
            }

            id = R.id.supersaver_day_ticket_3;
            DayTicketCardView supersaverDayTicket3 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDayTicket3 == null) {
                break missingId;
            }

            id = R.id.supersaver_day_ticket_4;
            DayTicketCardView supersaverDayTicket4 = (DayTicketCardView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDayTicket4 == null) {
                break missingId;
            }

            id = R.id.supersaver_day_tickets_subhead;
            TextView supersaverDraroToSubhead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDraroToSubhead == null) {
                break missingId;
            }

            id = R.id.supersaver_day_tickets_subhead_layout;
            LinearLayout supersaverDraroToSubheadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (supersaverDraroToSubheadLayout == null) {
                break missingId;
            }

            // Last required child. Passing this check means every constructor argument below is
            // non-null.
            id = R.id.supersaver_info_btn;
            ImageView supersaverInfoBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (supersaverInfoBtn == null) {
                break missingId;
            }

            // The root cast runs only after all children are found. A root that is not a
            // LinearLayout throws ClassCastException, not the missing-view exception.
            return new DraroToCalendarItemBinding((LinearLayout) rootView, dayTicket1,
                    dayTicket2, dayTicketClassChange, draroToClassChangeInfoBtn,
                    draroToClassChangeSubhead, draroToClassChangeSubheadLayout,
                    draroToInfoBtn, draroToSubhead, draroToSubheadLayout, shipClassChange,
                    shipClassChangeInfoBtn, shipClassChangeSubhead, shipClassChangeSubheadLayout,
                    shipTicket1, shipTicket2, shipTicketsInfoBtn, shipTicketsSubhead,
                    shipTicketsSubheadLayout, supersaverDayTicket1, supersaverDayTicket2,
                    supersaverDayTicket3, supersaverDayTicket4, supersaverDraroToSubhead,
                    supersaverDraroToSubheadLayout, supersaverInfoBtn);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/entry. A missing
        // ship_ticket_2, for example, yields a message ending in :id/ship_ticket_2.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: it returns a full binding or throws here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    public static DraroToCalendarItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false returns the item's own root instead of parent, while a non-null parent
        // still supplies layout params. Attaching is done by hand just below.
        View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_tickets_for_people, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach. If bind throws, the item view is already in
        // parent.
        return bind(root);
    }

}
