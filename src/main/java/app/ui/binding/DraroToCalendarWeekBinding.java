/*
 * Binds the seven day buttons of the list_item_day_tickets_calendar_week layout, which has a
 * LinearLayout root, to typed SquareButton fields. inflate builds the row from the layout and
 * delegates to bind. bind resolves every button and returns a holder with final fields, or throws
 * on the first button that is missing. Callers reach the row's view through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.features.draroto.ui.widget.SquareButton;

public final class DraroToCalendarWeekBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SquareButton fridayButton;

    @NonNull
    public final SquareButton mondayButton;

    @NonNull
    public final SquareButton saturdayButton;

    @NonNull
    public final SquareButton sundayButton;

    @NonNull
    public final SquareButton thursdayButton;

    @NonNull
    public final SquareButton tuesdayButton;

    @NonNull
    public final SquareButton wednesdayButton;

    /**
     * The constructor is private, so bind is the only way to get an instance, and every button has
     * been checked for null before it reaches here. All seven parameters share one type, so a
     * swapped argument would still compile.
     */
    private DraroToCalendarWeekBinding(@NonNull LinearLayout rootView,
            @NonNull SquareButton fridayButton, @NonNull SquareButton mondayButton,
            @NonNull SquareButton saturdayButton, @NonNull SquareButton sundayButton,
            @NonNull SquareButton thursdayButton, @NonNull SquareButton tuesdayButton,
            @NonNull SquareButton wednesdayButton) {
        this.rootView = rootView;
        this.fridayButton = fridayButton;
        this.mondayButton = mondayButton;
        this.saturdayButton = saturdayButton;
        this.sundayButton = sundayButton;
        this.thursdayButton = thursdayButton;
        this.tuesdayButton = tuesdayButton;
        this.wednesdayButton = wednesdayButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DraroToCalendarWeekBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is always inflated detached; when attachToParent is true it is added afterward,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.list_item_day_tickets_calendar_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DraroToCalendarWeekBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the alphabetical order of the IDs, not in weekday order: friday, monday,
        // saturday, sunday, thursday, tuesday, wednesday. So if monday_btn and tuesday_btn are
        // both absent, the block breaks at monday_btn and the exception names that ID; tuesday_btn
        // is never searched.
        missingId: {
            id = R.id.friday_btn;
            SquareButton fridayButton = ViewBindings.findChildViewById(rootView, id);
            if (fridayButton == null) {
                break missingId;
            }

            id = R.id.monday_btn;
            SquareButton mondayButton = ViewBindings.findChildViewById(rootView, id);
            if (mondayButton == null) {
                break missingId;
            }

            id = R.id.saturday_btn;
            SquareButton saturdayButton = ViewBindings.findChildViewById(rootView, id);
            if (saturdayButton == null) {
                break missingId;
            }

            id = R.id.sunday_btn;
            SquareButton sundayButton = ViewBindings.findChildViewById(rootView, id);
            if (sundayButton == null) {
                break missingId;
            }

            id = R.id.thursday_btn;
            SquareButton thursdayButton = ViewBindings.findChildViewById(rootView, id);
            if (thursdayButton == null) {
                break missingId;
            }

            id = R.id.tuesday_btn;
            SquareButton tuesdayButton = ViewBindings.findChildViewById(rootView, id);
            if (tuesdayButton == null) {
                break missingId;
            }

            id = R.id.wednesday_btn;
            SquareButton wednesdayButton = ViewBindings.findChildViewById(rootView, id);
            if (wednesdayButton == null) {
                break missingId;
            }

            // The root is cast only after all seven buttons are found, so a wrong root type
            // together with a missing button surfaces as the missing-ID error, not as a
            // ClassCastException.
            return new DraroToCalendarWeekBinding((LinearLayout) rootView, fridayButton, mondayButton,
                    saturdayButton, sundayButton, thursdayButton, tuesdayButton, wednesdayButton);
        }
        // getResourceName turns the int ID back into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
