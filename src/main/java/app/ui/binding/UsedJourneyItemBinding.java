/*
 * Binds the list_item_used_mfk_journey layout: a FrameLayout with a start date and time text, a
 * start station text and a ticket icon. inflate creates the view, optionally attaches it to parent
 * and calls bind, which resolves the three children and fails on the first one absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class UsedJourneyItemBinding {

    private final FrameLayout root;
    public final TextView startDateTime;
    public final TextView startStation;
    public final ImageView ticketIcon;

    private UsedJourneyItemBinding(FrameLayout root, TextView startDateTime,
            TextView startStation, ImageView ticketIcon) {
        this.root = root;
        this.startDateTime = startDateTime;
        this.startStation = startStation;
        this.ticketIcon = ticketIcon;
    }



    public static UsedJourneyItemBinding bind(View rootView) {
        int id;
        // Lookups run start_date_time, start_station, ticket_icon. A null result sets id and jumps
        // to the throw, so the constructor runs only when all three exist.
        missingId: {
            TextView startDateTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.start_date_time);
            if (startDateTime == null) { id = R.id.start_date_time; break missingId; }

            TextView startStation = (TextView) ViewBindings.findChildViewById(rootView, R.id.start_station);
            if (startStation == null) { id = R.id.start_station; break missingId; }

            ImageView ticketIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ticket_icon);
            if (ticketIcon == null) { id = R.id.ticket_icon; break missingId; }

            return new UsedJourneyItemBinding((FrameLayout) rootView, startDateTime, startStation,
                    ticketIcon);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    /**
     * Inflates with attachToParent false and adds the view itself afterwards, so the returned
     * binding's root is the new FrameLayout in either case.
     */
    public static UsedJourneyItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_used_mfk_journey, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
