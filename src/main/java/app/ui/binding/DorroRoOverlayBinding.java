/*
 * Gives typed access to the three required views of the fragment_check_in_disabled_overlay layout,
 * whose root must be a CoordinatorLayout. inflate creates the tree and passes it to bind. bind
 * looks up info, info_text and title in that order and returns a holder with final fields, or
 * throws naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class DorroRoOverlayBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView titleText;

    private DorroRoOverlayBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ImageView infoIcon, @NonNull TextView infoText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.infoIcon = infoIcon;
        this.infoText = infoText;
        this.titleText = titleText;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DorroRoOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters here; when attachToParent is true it must be
        // non-null, because the view is added to it afterward.
        View root = inflater.inflate(R.layout.fragment_check_in_disabled_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DorroRoOverlayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.info;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The CoordinatorLayout cast runs only after all three children are found, so a
            // missing child is reported before a wrong root type.
            return new DorroRoOverlayBinding((CoordinatorLayout) rootView, infoIcon, infoText,
                    titleText);
        }
        // id still holds the ID whose lookup failed. If both info_text and title are missing, the
        // message names info_text, the one checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
