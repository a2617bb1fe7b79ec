/*
 * Binds an already-inflated product card, whose root must be a CardView, to typed fields for five
 * rows: car transport, day ticket, mfk, lanriMex and route. Each row has a ConstraintLayout item,
 * an icon and a chevron. There is no inflate method, so callers obtain the card view themselves
 * and pass it to bind. bind resolves all fifteen children and returns the holder, or throws on the
 * first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class ProductCardBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout carTransportItem;

    @NonNull
    public final ImageView carTransportChevron;

    @NonNull
    public final ImageView dayTicketChevron;

    @NonNull
    public final ImageView mfkChevron;

    /**
     * The lanriMex fields are bound to the multi_day_ticket IDs, so chevron_multi_day_ticket,
     * icon_multi_day_ticket and multi_day_ticket_item are the layout names to look for when
     * editing them.
     */
    @NonNull
    public final ImageView lanriMexChevron;

    @NonNull
    public final ImageView routeChevron;

    @NonNull
    public final ConstraintLayout dayTicketItem;

    @NonNull
    public final ImageView carTransportIcon;

    @NonNull
    public final ImageView dayTicketIcon;

    @NonNull
    public final ImageView mfkIcon;

    @NonNull
    public final ImageView lanriMexIcon;

    @NonNull
    public final ImageView routeIcon;

    @NonNull
    public final ConstraintLayout mfkItem;

    @NonNull
    public final ConstraintLayout lanriMexItem;

    @NonNull
    public final ConstraintLayout routeItem;

    /**
     * The constructor is private, so bind is the only way to get an instance, and each argument
     * has already been checked for null there. Parameters, assignments and the new call at the end
     * of bind all follow the lookup order. When adding a view, keep the three in step: many
     * arguments share a type, so a swap would still compile.
     */
    private ProductCardBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout carTransportItem, @NonNull ImageView carTransportChevron,
            @NonNull ImageView dayTicketChevron, @NonNull ImageView mfkChevron,
            @NonNull ImageView lanriMexChevron, @NonNull ImageView routeChevron,
            @NonNull ConstraintLayout dayTicketItem, @NonNull ImageView carTransportIcon,
            @NonNull ImageView dayTicketIcon, @NonNull ImageView mfkIcon,
            @NonNull ImageView lanriMexIcon, @NonNull ImageView routeIcon,
            @NonNull ConstraintLayout mfkItem, @NonNull ConstraintLayout lanriMexItem,
            @NonNull ConstraintLayout routeItem) {
        this.rootView = rootView;
        this.carTransportItem = carTransportItem;
        this.carTransportChevron = carTransportChevron;
        this.dayTicketChevron = dayTicketChevron;
        this.mfkChevron = mfkChevron;
        this.lanriMexChevron = lanriMexChevron;
        this.routeChevron = routeChevron;
        this.dayTicketItem = dayTicketItem;
        this.carTransportIcon = carTransportIcon;
        this.dayTicketIcon = dayTicketIcon;
        this.mfkIcon = mfkIcon;
        this.lanriMexIcon = lanriMexIcon;
        this.routeIcon = routeIcon;
        this.mfkItem = mfkItem;
        this.lanriMexItem = lanriMexItem;
        this.routeItem = routeItem;
    }

    @NonNull
    public static ProductCardBinding bind(@NonNull View rootView) {
        int id;
        // Order is by ID name: the car_transport_item row, then all five chevrons, then
        // day_ticket_item, the five icons, and finally mfk_item, multi_day_ticket_item and
        // route_item. If chevron_route and icon_mfk are both absent, the break happens at
        // chevron_route and only that ID is reported.
        missingId: {
            id = R.id.car_transport_item;
            ConstraintLayout carTransportItem = ViewBindings.findChildViewById(rootView, id);
            if (carTransportItem == null) {
                break missingId;
            }

            id = R.id.chevron_car_transport;
            ImageView carTransportChevron = ViewBindings.findChildViewById(rootView, id);
            if (carTransportChevron == null) {
                break missingId;
            }

            id = R.id.chevron_day_ticket;
            ImageView dayTicketChevron = ViewBindings.findChildViewById(rootView, id);
            if (dayTicketChevron == null) {
                break missingId;
            }

            id = R.id.chevron_mfk;
            ImageView mfkChevron = ViewBindings.findChildViewById(rootView, id);
            if (mfkChevron == null) {
                break missingId;
            }

            id = R.id.chevron_multi_day_ticket;
            ImageView lanriMexChevron = ViewBindings.findChildViewById(rootView, id);
            if (lanriMexChevron == null) {
                break missingId;
            }

            id = R.id.chevron_route;
            ImageView routeChevron = ViewBindings.findChildViewById(rootView, id);
            if (routeChevron == null) {
                break missingId;
            }

            id = R.id.day_ticket_item;
            ConstraintLayout dayTicketItem = ViewBindings.findChildViewById(rootView, id);
            if (dayTicketItem == null) {
                break missingId;
            }

            id = R.id.icon_car_transport;
            ImageView carTransportIcon = ViewBindings.findChildViewById(rootView, id);
            if (carTransportIcon == null) {
                break missingId;
            }

            id = R.id.icon_day_ticket;
            ImageView dayTicketIcon = ViewBindings.findChildViewById(rootView, id);
            if (dayTicketIcon == null) {
                break missingId;
            }

            id = R.id.icon_mfk;
            ImageView mfkIcon = ViewBindings.findChildViewById(rootView, id);
            if (mfkIcon == null) {
                break missingId;
            }

            id = R.id.icon_multi_day_ticket;
            ImageView lanriMexIcon = ViewBindings.findChildViewById(rootView, id);
            if (lanriMexIcon == null) {
                break missingId;
            }

            id = R.id.icon_route;
            ImageView routeIcon = ViewBindings.findChildViewById(rootView, id);
            if (routeIcon == null) {
                break missingId;
            }

            id = R.id.mfk_item;
            ConstraintLayout mfkItem = ViewBindings.findChildViewById(rootView, id);
            if (mfkItem == null) {
                break missingId;
            }

            id = R.id.multi_day_ticket_item;
            ConstraintLayout lanriMexItem = ViewBindings.findChildViewById(rootView, id);
            if (lanriMexItem == null) {
                break missingId;
            }

            id = R.id.route_item;
            ConstraintLayout routeItem = ViewBindings.findChildViewById(rootView, id);
            if (routeItem == null) {
                break missingId;
            }

            // The CardView cast is done only once all fifteen lookups succeed; a root of another
            // type then throws ClassCastException.
            return new ProductCardBinding((CardView) rootView, carTransportItem, carTransportChevron,
                    dayTicketChevron, mfkChevron, lanriMexChevron, routeChevron, dayTicketItem,
                    carTransportIcon, dayTicketIcon, mfkIcon, lanriMexIcon, routeIcon, mfkItem,
                    lanriMexItem, routeItem);
        }
        // id is the last ID assigned before the break, which is the one that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
