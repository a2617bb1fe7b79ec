/*
 * Wraps the list_item_empty_mfk_journey layout, which has a RelativeLayout root, and exposes its
 * single journey_number text view. inflate creates the item and calls bind. bind returns the
 * holder, or throws if journey_number is not found below the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class EmptyMfkJourneyItemBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView journeyNumberText;

    private EmptyMfkJourneyItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView journeyNumberText) {
        this.rootView = rootView;
        this.journeyNumberText = journeyNumberText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyMfkJourneyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; attaching with attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.list_item_empty_mfk_journey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyMfkJourneyItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.journey_number;
            TextView journeyNumberText = ViewBindings.findChildViewById(rootView, id);
            if (journeyNumberText == null) {
                break missingId;
            }

            // The RelativeLayout cast comes after the child lookup, so a missing journey_number is
            // reported before a wrong root type.
            return new EmptyMfkJourneyItemBinding((RelativeLayout) rootView, journeyNumberText);
        }
        // Reached only by breaking out of the block above, where id is always journey_number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
