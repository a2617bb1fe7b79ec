/*
 * Gives typed access to the views of the card_view_day_ticket layout: a buy button, icons, an
 * ExpandableLayout and several text fields. bind checks each required child by ID in a fixed order
 * and fails on the first absent one. inflate here always attaches the layout to a required parent
 * and binds the parent itself, so the stored root is that parent and not the inflated card.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import java.util.Objects;

import net.cachapa.expandablelayout.ExpandableLayout;


public final class DayTicketCardBinding {

    /**
     * Holds whatever view was passed to bind. When the binding is created through inflate, this is
     * the parent container, not the inflated card.
     */
    private final View root;
    public final LoadingButtonView buyButton;
    public final ImageView chevronIcon;
    public final ImageView dayTicketTypeIcon;
    public final ExpandableLayout expandableContent;
    public final TextView infoBox;
    public final TextView lowAvailableQuantityWarning;
    public final ImageView lowAvailableQuantityWarningIcon;
    public final TextView ticketBestPriceTv;
    public final TextView title;
    public final TextView validityDate;

    private DayTicketCardBinding(View root, LoadingButtonView buyButton, ImageView chevronIcon,
            ImageView dayTicketTypeIcon, ExpandableLayout expandableContent, TextView infoBox,
            TextView lowAvailableQuantityWarning, ImageView lowAvailableQuantityWarningIcon,
            TextView ticketBestPriceTv, TextView title, TextView validityDate) {
        this.root = root;
        this.buyButton = buyButton;
        this.chevronIcon = chevronIcon;
        this.dayTicketTypeIcon = dayTicketTypeIcon;
        this.expandableContent = expandableContent;
        this.infoBox = infoBox;
        this.lowAvailableQuantityWarning = lowAvailableQuantityWarning;
        this.lowAvailableQuantityWarningIcon = lowAvailableQuantityWarningIcon;
        this.ticketBestPriceTv = ticketBestPriceTv;
        this.title = title;
        this.validityDate = validityDate;
    }



    public static DayTicketCardBinding bind(View rootView) {
        int id;
        // The ten lookups run in field order. The first null stores its ID and breaks to the
        // throw, so later views are not checked and the message names one resource only.
        missingId: {
            LoadingButtonView buyButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, R.id.buy_btn);
            if (buyButton == null) { id = R.id.buy_btn; break missingId; }

            ImageView chevronIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.chevron_icon);
            if (chevronIcon == null) { id = R.id.chevron_icon; break missingId; }

            ImageView dayTicketTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.day_ticket_type_icon);
            if (dayTicketTypeIcon == null) { id = R.id.day_ticket_type_icon; break missingId; }

            ExpandableLayout expandableContent = (ExpandableLayout) ViewBindings.findChildViewById(rootView, R.id.expandable_content);
            if (expandableContent == null) { id = R.id.expandable_content; break missingId; }

            TextView infoBox = (TextView) ViewBindings.findChildViewById(rootView, R.id.info_box);
            if (infoBox == null) { id = R.id.info_box; break missingId; }

            TextView lowAvailableQuantityWarning = (TextView) ViewBindings.findChildViewById(rootView, R.id.low_available_quantity_warning);
            if (lowAvailableQuantityWarning == null) { id = R.id.low_available_quantity_warning; break missingId; }

            ImageView lowAvailableQuantityWarningIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.low_available_quantity_warning_icon);
            if (lowAvailableQuantityWarningIcon == null) { id = R.id.low_available_quantity_warning_icon; break missingId; }

            TextView ticketBestPriceTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticket_best_price_tv);
            if (ticketBestPriceTv == null) { id = R.id.ticket_best_price_tv; break missingId; }

            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) { id = R.id.title; break missingId; }

            TextView validityDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.validity_date);
            if (validityDate == null) { id = R.id.validity_date; break missingId; }

            // rootView is stored as given, with no cast, so any View type is accepted as root
            // here.
            return new DayTicketCardBinding(rootView, buyButton, chevronIcon, dayTicketTypeIcon,
                    expandableContent, infoBox, lowAvailableQuantityWarning,
                    lowAvailableQuantityWarningIcon, ticketBestPriceTv, title, validityDate);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static DayTicketCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is rejected up front with a NullPointerException whose message is parent,
        // because the layout is always attached to it.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the new views to parent as children.
        inflater.inflate(R.layout.card_view_day_ticket, parent);
        // Binding parent rather than the inflated view means the lookups cover all of parent's
        // children, including any it held before this call.
        return bind(parent);
    }
}
