/*
 * Holds typed references to the views of the fragment_check_in_info layout, so callers look each
 * one up only once. inflate builds the view tree from that layout and hands it to bind. bind finds
 * each required child by ID and either returns a holder whose fields are all final and non-null,
 * or throws naming the first ID it could not find. The root must be a CoordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class CheckInInfoBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Same object as the root view: bind casts the root and passes it here as well as to rootView,
     * so this field is never a separate child.
     */
    @NonNull
    public final CoordinatorLayout contentLayout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message1Text;

    @NonNull
    public final TextView message2Text;

    @NonNull
    public final Toolbar toolbar;

    private CheckInInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout container, @NonNull CoordinatorLayout contentLayout,
            @NonNull ImageView image, @NonNull TextView message1Text,
            @NonNull TextView message2Text, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.container = container;
        this.contentLayout = contentLayout;
        this.image = image;
        this.message1Text = message1Text;
        this.message2Text = message2Text;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckInInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, with the parent used only for layout parameters;
        // attaching happens below, so a true attachToParent needs a non-null parent because
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_check_in_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckInInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves id naming the
        // missing view. For example, if app_bar, container and image are found but message1 is
        // absent, the exception reads "Missing required view with ID: " followed by a resource
        // name ending in id/message1, and message2 and toolbar are never searched.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // This cast runs mid-way, after app_bar and container are found; a root of another
            // type then throws ClassCastException.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.message1;
            TextView message1Text = ViewBindings.findChildViewById(rootView, id);
            if (message1Text == null) {
                break missingId;
            }

            id = R.id.message2;
            TextView message2Text = ViewBindings.findChildViewById(rootView, id);
            if (message2Text == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new CheckInInfoBinding((CoordinatorLayout) rootView, appBar, container,
                    contentLayout, image, message1Text, message2Text, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
