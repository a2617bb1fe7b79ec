/*
 * Holds typed references to the views of the check-in control ticket screen, so callers can fill
 * them without looking up IDs again. inflate builds R.layout.fragment_check_in_control_ticket,
 * optionally adds it to a parent, and hands the root to bind. bind can also be called on its own
 * with a view that already holds that layout. bind resolves every required child by ID before it
 * calls the private constructor, so every view field of a built instance is non-null. A missing ID
 * ends with an exception that names that ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances come only from bind, because the constructor is private. All fields are final and set
 * once, so one instance stays tied to one view tree.
 */
public final class CheckInControlTicketBinding {
    /**
     * Root of the layout, exposed through getRoot as a CoordinatorLayout. bind fills it by casting
     * the view it receives.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final NestedScrollView content;

    public final LinearLayout controlTicketText;

    public final ImageView ivNovaQrCode;

    public final FrameLayout overlayContainer;

    public final Toolbar toolbar;

    public final TextView tvCheckinAt;

    public final TextView tvCheckinTime;

    public final TextView tvClass;

    public final TextView tvDepartureLabel;

    public final TextView tvDepartureStation;

    public final TextView tvFare;

    public final TextView tvFqCode;

    public final TextView tvProductDescription;

    public final TextView tvSpecimen;

    public final TextView tvTicketId;

    public final TextView tvUserDateOfBirth;

    public final TextView tvUserName;

    public final TextView tvValidSince;

    public final TextView tvValidSinceValue;

    public final TextView tvValidityDescription;

    public final ConstraintLayout validityBar;

    /**
     * Only stores references. The null checks all happen in bind before this is called, and bind
     * is the only caller.
     */
    private CheckInControlTicketBinding(CoordinatorLayout rootView,
            AppBarLayout appBar, NestedScrollView content,
            LinearLayout controlTicketText,
            ImageView ivNovaQrCode, FrameLayout overlayContainer,
            Toolbar toolbar, TextView tvCheckinAt,
            TextView tvCheckinTime, TextView tvClass,
            TextView tvDepartureLabel, TextView tvDepartureStation,
            TextView tvFare, TextView tvFqCode,
            TextView tvProductDescription, TextView tvSpecimen,
            TextView tvTicketId,
            TextView tvUserDateOfBirth, TextView tvUserName,
            TextView tvValidSince, TextView tvValidSinceValue,
            TextView tvValidityDescription,
            ConstraintLayout validityBar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.content = content;
        this.controlTicketText = controlTicketText;
        this.ivNovaQrCode = ivNovaQrCode;
        this.overlayContainer = overlayContainer;
        this.toolbar = toolbar;
        this.tvCheckinAt = tvCheckinAt;
        this.tvCheckinTime = tvCheckinTime;
        this.tvClass = tvClass;
        this.tvDepartureLabel = tvDepartureLabel;
        this.tvDepartureStation = tvDepartureStation;
        this.tvFare = tvFare;
        this.tvFqCode = tvFqCode;
        this.tvProductDescription = tvProductDescription;
        this.tvSpecimen = tvSpecimen;
        this.tvTicketId = tvTicketId;
        this.tvUserDateOfBirth = tvUserDateOfBirth;
        this.tvUserName = tvUserName;
        this.tvValidSince = tvValidSince;
        this.tvValidSinceValue = tvValidSinceValue;
        this.tvValidityDescription = tvValidityDescription;
        this.validityBar = validityBar;
    }

    /**
     * Returns the same object that was passed to bind, or created by inflate, so callers can
     * attach or show the whole tree.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child below rootView in a fixed order and stops at the first null. Only one
     * missing ID is ever reported, even when several are absent. A view that has the right ID but
     * a different class fails with ClassCastException at its cast, not with the missing-view
     * message.
     */
    public static CheckInControlTicketBinding bind(View rootView) {
        // Before each lookup id is set to that lookup's ID. After a break it therefore names the
        // view that was not found.
        int id;
        // Labeled block: break missingId jumps to the error path after the block, while success
        // returns from inside it. The code after the block runs only when a lookup failed.
        missingId: {
            id = R.id.app_bar;
            // findChildViewById searches the children of rootView, not rootView itself. A root
            // that carried app_bar would not satisfy this lookup.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.content;
            NestedScrollView content = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.controlTicketText;
            LinearLayout controlTicketText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (controlTicketText == null) {
                break missingId;
            }

            id = R.id.iv_nova_qr_code;
            ImageView ivNovaQrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNovaQrCode == null) {
                break missingId;
            }

            id = R.id.overlay_container;
            FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_checkin_at;
            TextView tvCheckinAt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCheckinAt == null) {
                break missingId;
            }

            id = R.id.tv_checkin_time;
            TextView tvCheckinTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCheckinTime == null) {
                break missingId;
            }

            id = R.id.tv_class;
            TextView tvClass = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvClass == null) {
                break missingId;
            }

            id = R.id.tv_departure_label;
            TextView tvDepartureLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDepartureLabel == null) {
                break missingId;
            }

            id = R.id.tv_departure_station;
            TextView tvDepartureStation = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDepartureStation == null) {
                break missingId;
            }

            id = R.id.tv_fare;
            TextView tvFare = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFare == null) {
                break missingId;
            }

            id = R.id.tv_fq_code;
            TextView tvFqCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFqCode == null) {
                break missingId;
            }

            id = R.id.tv_product_description;
            TextView tvProductDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProductDescription == null) {
                break missingId;
            }

            id = R.id.tv_specimen;
            TextView tvSpecimen = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSpecimen == null) {
                break missingId;
            }

            id = R.id.tv_ticket_id;
            TextView tvTicketId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTicketId == null) {
                break missingId;
            }

            id = R.id.tv_user_date_of_birth;
            TextView tvUserDateOfBirth = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserDateOfBirth == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_valid_since;
            TextView tvValidSince = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvValidSince == null) {
                break missingId;
            }

            id = R.id.tv_valid_since_value;
            TextView tvValidSinceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvValidSinceValue == null) {
                break missingId;
            }

            id = R.id.tv_validity_description;
            TextView tvValidityDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvValidityDescription == null) {
                break missingId;
            }

            // Last required child. Reaching past this check means every field passed to the
            // constructor below is non-null.
            id = R.id.validity_bar;
            ConstraintLayout validityBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (validityBar == null) {
                break missingId;
            }

            // The root cast runs only after every child was found. If rootView is not a
            // CoordinatorLayout, this throws ClassCastException instead of the missing-view
            // exception.
            return new CheckInControlTicketBinding((CoordinatorLayout) rootView, appBar, content,
                    controlTicketText, ivNovaQrCode, overlayContainer, toolbar, tvCheckinAt,
                    tvCheckinTime, tvClass, tvDepartureLabel, tvDepartureStation, tvFare, tvFqCode,
                    tvProductDescription, tvSpecimen, tvTicketId, tvUserDateOfBirth,
                    tvUserName, tvValidSince, tvValidSinceValue, tvValidityDescription,
                    validityBar);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/entry. For
        // example, a missing tv_fare gives a message ending in :id/tv_fare, which tells the
        // maintainer which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: it either returns a complete binding or throws here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    public static CheckInControlTicketBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent. A non-null
        // parent still supplies layout params for that root. The attach step is done by hand
        // below.
        View root = inflater.inflate(R.layout.fragment_check_in_control_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the attach step. If bind throws, the view has already been added to
        // parent.
        return bind(root);
    }

}
