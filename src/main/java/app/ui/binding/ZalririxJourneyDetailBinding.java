/*
 * Gives typed access to the fragment_zalririx_journey_detail screen: an app bar with a toolbar;
 * departure and arrival stations, times and dots joined by a line view; date, price, class, passes
 * and status texts; and a problem report button. bind finds each of the twenty-three children by
 * ID in a fixed order and throws on the first one absent. The root CoordinatorLayout is taken by
 * cast and stored both as root and as coordinatorLayout. inflate creates the view tree, optionally
 * attaches it to parent, and always finishes through bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;


public final class ZalririxJourneyDetailBinding {

    /**
     * Private and returned by getRoot. It is the same object as the public coordinatorLayout
     * field.
     */
    private final CoordinatorLayout root;
    public final TextView additionalInfoTitle;
    public final AppBarLayout appBar;
    public final TextView arrivalStation;
    public final ImageView arrivalStationDot;
    public final TextView arrivalTime;
    public final TextView calculatedPrice;
    public final TextView calculatedPriceLabel;
    public final TextView classType;
    public final TextView classTypeLabel;
    public final TextView departureStation;
    public final ImageView departureStationDot;
    public final TextView departureTime;
    public final TextView journeyDate;
    public final TextView journeyPrice;
    /**
     * line is held as plain View, so only View methods are available on it without casting.
     */
    public final View line;
    public final Button openProblemReportButton;
    public final TextView passes;
    public final TextView passesLabel;
    public final TextView rawPrice;
    public final TextView rawPriceLabel;
    /**
     * Equal to root, since both come from one cast of the view passed to bind.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final TextView successMessage;
    public final Toolbar toolbar;
    public final TextView transactionStatus;

    /**
     * Parameter order follows the fields, with root first and coordinatorLayout again near the
     * end. The single call in bind passes the same object in both places, so reordering parameters
     * means reordering that call as well.
     */
    private ZalririxJourneyDetailBinding(CoordinatorLayout root, TextView additionalInfoTitle,
            AppBarLayout appBar, TextView arrivalStation, ImageView arrivalStationDot,
            TextView arrivalTime, TextView calculatedPrice, TextView calculatedPriceLabel,
            TextView classType, TextView classTypeLabel, TextView departureStation,
            ImageView departureStationDot, TextView departureTime, TextView journeyDate,
            TextView journeyPrice, View line, Button openProblemReportButton, TextView passes,
            TextView passesLabel, TextView rawPrice, TextView rawPriceLabel,
            CoordinatorLayout coordinatorLayout, TextView successMessage, Toolbar toolbar,
            TextView transactionStatus) {
        this.root = root;
        this.additionalInfoTitle = additionalInfoTitle;
        this.appBar = appBar;
        this.arrivalStation = arrivalStation;
        this.arrivalStationDot = arrivalStationDot;
        this.arrivalTime = arrivalTime;
        this.calculatedPrice = calculatedPrice;
        this.calculatedPriceLabel = calculatedPriceLabel;
        this.classType = classType;
        this.classTypeLabel = classTypeLabel;
        this.departureStation = departureStation;
        this.departureStationDot = departureStationDot;
        this.departureTime = departureTime;
        this.journeyDate = journeyDate;
        this.journeyPrice = journeyPrice;
        this.line = line;
        this.openProblemReportButton = openProblemReportButton;
        this.passes = passes;
        this.passesLabel = passesLabel;
        this.rawPrice = rawPrice;
        this.rawPriceLabel = rawPriceLabel;
        this.coordinatorLayout = coordinatorLayout;
        this.successMessage = successMessage;
        this.toolbar = toolbar;
        this.transactionStatus = transactionStatus;
    }



    public static ZalririxJourneyDetailBinding bind(View rootView) {
        int id;
        // Every lookup follows one pattern: if the result is null, id is set to the searched ID
        // and the labeled block is left, which skips the constructor and lands on the throw. When
        // several views are absent, only the earliest in this order is reported.
        missingId: {
            TextView additionalInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.additional_info_title);
            if (additionalInfoTitle == null) {
                id = R.id.additional_info_title;
                break missingId;
            }

            // AppBarLayout and Toolbar are looked up like any other child. The cast fails with
            // ClassCastException if the view with that ID has another type.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.app_bar);
            if (appBar == null) { id = R.id.app_bar; break missingId; }

            TextView arrivalStation = (TextView) ViewBindings.findChildViewById(rootView, R.id.arrival_station);
            if (arrivalStation == null) { id = R.id.arrival_station; break missingId; }

            ImageView arrivalStationDot = (ImageView) ViewBindings.findChildViewById(rootView, R.id.arrival_station_dot);
            if (arrivalStationDot == null) { id = R.id.arrival_station_dot; break missingId; }

            TextView arrivalTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.arrival_time);
            if (arrivalTime == null) { id = R.id.arrival_time; break missingId; }

            TextView calculatedPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.calculated_price);
            if (calculatedPrice == null) { id = R.id.calculated_price; break missingId; }

            TextView calculatedPriceLabel =
                    (TextView) ViewBindings.findChildViewById(rootView, R.id.calculated_price_label);
            if (calculatedPriceLabel == null) {
                id = R.id.calculated_price_label;
                break missingId;
            }

            TextView classType = (TextView) ViewBindings.findChildViewById(rootView, R.id.class_type);
            if (classType == null) { id = R.id.class_type; break missingId; }

            TextView classTypeLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.class_type_label);
            if (classTypeLabel == null) { id = R.id.class_type_label; break missingId; }

            TextView departureStation = (TextView) ViewBindings.findChildViewById(rootView, R.id.departure_station);
            if (departureStation == null) { id = R.id.departure_station; break missingId; }

            ImageView departureStationDot =
                    (ImageView) ViewBindings.findChildViewById(rootView, R.id.departure_station_dot);
            if (departureStationDot == null) {
                id = R.id.departure_station_dot;
                break missingId;
            }

            TextView departureTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.departure_time);
            if (departureTime == null) { id = R.id.departure_time; break missingId; }

            TextView journeyDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.journey_date);
            if (journeyDate == null) { id = R.id.journey_date; break missingId; }

            TextView journeyPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.journey_price);
            if (journeyPrice == null) { id = R.id.journey_price; break missingId; }

            // line uses no cast because the field is a plain View, so any view type with this ID
            // is accepted.
            View line = ViewBindings.findChildViewById(rootView, R.id.line);
            if (line == null) { id = R.id.line; break missingId; }

            Button openProblemReportButton = (Button) ViewBindings.findChildViewById(rootView, R.id.open_problem_report_btn);
            if (openProblemReportButton == null) {
                id = R.id.open_problem_report_btn;
                break missingId;
            }

            TextView passes = (TextView) ViewBindings.findChildViewById(rootView, R.id.passes);
            if (passes == null) { id = R.id.passes; break missingId; }

            TextView passesLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.passes_label);
            if (passesLabel == null) { id = R.id.passes_label; break missingId; }

            TextView rawPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.raw_price);
            if (rawPrice == null) { id = R.id.raw_price; break missingId; }

            TextView rawPriceLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.raw_price_label);
            if (rawPriceLabel == null) { id = R.id.raw_price_label; break missingId; }

            // No lookup and no null check: the root itself is cast. This comes after
            // raw_price_label, so a root of the wrong type throws ClassCastException only once the
            // first twenty lookups have succeeded.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            TextView successMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.success_message);
            if (successMessage == null) { id = R.id.success_message; break missingId; }

            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) { id = R.id.toolbar; break missingId; }

            TextView transactionStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.transaction_status);
            if (transactionStatus == null) { id = R.id.transaction_status; break missingId; }

            // coordinatorLayout is passed as the root argument and again as the coordinatorLayout
            // argument.
            return new ZalririxJourneyDetailBinding(coordinatorLayout, additionalInfoTitle, appBar,
                    arrivalStation, arrivalStationDot, arrivalTime, calculatedPrice,
                    calculatedPriceLabel, classType, classTypeLabel, departureStation,
                    departureStationDot, departureTime, journeyDate, journeyPrice, line,
                    openProblemReportButton, passes, passesLabel, rawPrice, rawPriceLabel,
                    coordinatorLayout, successMessage, toolbar, transactionStatus);
        }
        // Runs only after a break, with id holding the first absent view's ID. getResourceName
        // renders it as a resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static ZalririxJourneyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent may be null when attachToParent is false. It is passed only so the inflater can
        // derive layout params, and the view is attached by addView afterwards when requested.
        View root = inflater.inflate(R.layout.fragment_zalririx_journey_detail, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root CoordinatorLayout, the same object as coordinatorLayout.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
