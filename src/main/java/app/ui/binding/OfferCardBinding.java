/*
 * Binds the card_view_offer layout: a LinearLayout holding a buy button, a chevron, an
 * ExpandableLayout, a class and reduction container, and a set of info and price texts. bind looks
 * up each required child by ID and stops at the first one absent. inflate creates the layout and
 * passes it to bind. The root LinearLayout is stored twice, as root and as contentLayout.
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
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import net.cachapa.expandablelayout.ExpandableLayout;


public final class OfferCardBinding {

    /**
     * Private; the same view is public through contentLayout.
     */
    private final LinearLayout root;
    public final LoadingButtonView buyButton;
    public final ImageView chevronIcon;
    public final LinearLayout classAndReductionContainer;
    public final ExpandableLayout expandableContent;
    public final TextView infoBox;
    public final TextView infoFour;
    public final TextView infoOne;
    public final TextView infoThreeClassType;
    public final TextView infoThreeCustomerSegment;
    public final TextView infoThreeReductionCode;
    public final TextView infoTwo;
    /**
     * Set from rootView by a cast, not by ID lookup, so it always equals root.
     */
    public final LinearLayout contentLayout;
    public final TextView ticketBestPriceTv;
    public final TextView title;

    private OfferCardBinding(LinearLayout root, LoadingButtonView buyButton,
            ImageView chevronIcon, LinearLayout classAndReductionContainer,
            ExpandableLayout expandableContent, TextView infoBox, TextView infoFour,
            TextView infoOne, TextView infoThreeClassType, TextView infoThreeCustomerSegment,
            TextView infoThreeReductionCode, TextView infoTwo, LinearLayout contentLayout,
            TextView ticketBestPriceTv, TextView title) {
        this.root = root;
        this.buyButton = buyButton;
        this.chevronIcon = chevronIcon;
        this.classAndReductionContainer = classAndReductionContainer;
        this.expandableContent = expandableContent;
        this.infoBox = infoBox;
        this.infoFour = infoFour;
        this.infoOne = infoOne;
        this.infoThreeClassType = infoThreeClassType;
        this.infoThreeCustomerSegment = infoThreeCustomerSegment;
        this.infoThreeReductionCode = infoThreeReductionCode;
        this.infoTwo = infoTwo;
        this.contentLayout = contentLayout;
        this.ticketBestPriceTv = ticketBestPriceTv;
        this.title = title;
    }



    public static OfferCardBinding bind(View rootView) {
        int id;
        // The thirteen lookups run in the order of the statements below. The first null records
        // its ID and breaks out, so the exception names that ID alone and later views are never
        // searched.
        missingId: {
            LoadingButtonView buyButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, R.id.buy_btn);
            if (buyButton == null) { id = R.id.buy_btn; break missingId; }

            ImageView chevronIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.chevron_icon);
            if (chevronIcon == null) { id = R.id.chevron_icon; break missingId; }

            LinearLayout classAndReductionContainer =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.class_and_reduction_container);
            if (classAndReductionContainer == null) {
                id = R.id.class_and_reduction_container;
                break missingId;
            }

            ExpandableLayout expandableContent = (ExpandableLayout) ViewBindings.findChildViewById(rootView, R.id.expandable_content);
            if (expandableContent == null) { id = R.id.expandable_content; break missingId; }

            TextView infoBox = (TextView) ViewBindings.findChildViewById(rootView, R.id.info_box);
            if (infoBox == null) { id = R.id.info_box; break missingId; }

            // IDs here mix camelCase and snake_case as they appear in R.id. Each lookup uses the
            // generated constant, so renaming an ID in the layout means changing the matching line
            // here.
            TextView infoFour = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoFour);
            if (infoFour == null) { id = R.id.infoFour; break missingId; }

            TextView infoOne = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoOne);
            if (infoOne == null) { id = R.id.infoOne; break missingId; }

            TextView infoThreeClassType = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoThreeClassType);
            if (infoThreeClassType == null) {
                id = R.id.infoThreeClassType;
                break missingId;
            }

            TextView infoThreeCustomerSegment =
                    (TextView) ViewBindings.findChildViewById(rootView, R.id.infoThreeCustomerSegment);
            if (infoThreeCustomerSegment == null) {
                id = R.id.infoThreeCustomerSegment;
                break missingId;
            }

            TextView infoThreeReductionCode =
                    (TextView) ViewBindings.findChildViewById(rootView, R.id.infoThreeReductionCode);
            if (infoThreeReductionCode == null) {
                id = R.id.infoThreeReductionCode;
                break missingId;
            }

            TextView infoTwo = (TextView) ViewBindings.findChildViewById(rootView, R.id.infoTwo);
            if (infoTwo == null) { id = R.id.infoTwo; break missingId; }

            // This cast sits between the infoTwo and ticket_best_price_tv lookups, so a root that
            // is not a LinearLayout throws ClassCastException before those last two views are
            // checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

            TextView ticketBestPriceTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.ticket_best_price_tv);
            if (ticketBestPriceTv == null) { id = R.id.ticket_best_price_tv; break missingId; }

            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) { id = R.id.title; break missingId; }

            // contentLayout fills both the root and the contentLayout parameters.
            return new OfferCardBinding(contentLayout, buyButton, chevronIcon,
                    classAndReductionContainer, expandableContent, infoBox, infoFour, infoOne,
                    infoThreeClassType, infoThreeCustomerSegment, infoThreeReductionCode, infoTwo,
                    contentLayout, ticketBestPriceTv, title);
        }
        // Reached only through a break. getResourceName gives the readable resource name for the
        // recorded id.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static OfferCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params here. The card is added to it afterwards when
        // attachToParent is true, and a null parent then fails in addView.
        View root = inflater.inflate(R.layout.card_view_offer, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
