/*
 * Gives a trip row typed access to its views. The root is a SwipeRevealLayout holding trip
 * details, such as departure, via and arrival names and times, duration, changes, category,
 * platform, prices and cancel markers. It also holds a swipe menu with save, remove-saved and
 * calendar-export groups. inflate builds the row from R.layout.schedule_trip and passes it to
 * bind. bind resolves every child by id in a fixed order inside one labeled block before calling
 * the private constructor. The first missing id aborts with a NullPointerException naming that
 * resource, so a partly filled binding never exists.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.swipereveallayout.SwipeRevealLayout;

public final class ScheduleTripBinding {
  /**
   * Private and returned by getRoot. swipeReveal refers to the same object.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ConstraintLayout calendarEntry;

  @NonNull
  public final ImageView canceledIc;

  @NonNull
  public final TextView canceledTv;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView changesTv;

  @NonNull
  public final TextView destArrivalNameTv;

  @NonNull
  public final TextView destArrivalTimeTv;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView exportCalendarIcon;

  @NonNull
  public final TextView exportCalendarText;

  @NonNull
  public final TextView origDepartureNameTv;

  @NonNull
  public final TextView origDepartureTimeTv;

  @NonNull
  public final ImageView origTransporterTypeIc;

  @NonNull
  public final LinearLayout platformInfo;

  @NonNull
  public final TextView platformTv;

  @NonNull
  public final TextView priceFrom;

  @NonNull
  public final ConstraintLayout removeSavedJourney;

  @NonNull
  public final ImageView removeSavedJourneyIcon;

  @NonNull
  public final TextView removeSavedJourneyText;

  /**
   * Kept as a plain View with no cast, so the layout element may be any View type. savedTripMarker
   * below is handled the same way.
   */
  @NonNull
  public final View rippleBackground;

  @NonNull
  public final ConstraintLayout saveJourney;

  @NonNull
  public final ImageView saveJourneyIcon;

  @NonNull
  public final TextView saveJourneyText;

  @NonNull
  public final View savedTripMarker;

  @NonNull
  public final ImageView saverTicketMarker;

  @NonNull
  public final LinearLayout swipeMenu;

  /**
   * Not found by id: bind assigns the root itself, so this field and getRoot are the same
   * SwipeRevealLayout.
   */
  @NonNull
  public final SwipeRevealLayout swipeReveal;

  @NonNull
  public final TextView ticketBestPriceTv;

  @NonNull
  public final LinearLayout ticketInfo;

  @NonNull
  public final ConstraintLayout trip;

  @NonNull
  public final TextView viaDepartureTimeTv;

  @NonNull
  public final TextView viaNameTv;

  /**
   * Private, so only bind creates instances, after null-checking every argument. Several
   * neighbouring parameters share a type, so callers must keep this exact order or views end up in
   * the wrong fields.
   */
  private ScheduleTripBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ConstraintLayout calendarEntry, @NonNull ImageView canceledIc,
      @NonNull TextView canceledTv, @NonNull TextView category, @NonNull TextView changesTv,
      @NonNull TextView destArrivalNameTv, @NonNull TextView destArrivalTimeTv,
      @NonNull TextView duration, @NonNull ImageView exportCalendarIcon,
      @NonNull TextView exportCalendarText, @NonNull TextView origDepartureNameTv,
      @NonNull TextView origDepartureTimeTv, @NonNull ImageView origTransporterTypeIc,
      @NonNull LinearLayout platformInfo, @NonNull TextView platformTv,
      @NonNull TextView priceFrom, @NonNull ConstraintLayout removeSavedJourney,
      @NonNull ImageView removeSavedJourneyIcon, @NonNull TextView removeSavedJourneyText,
      @NonNull View rippleBackground, @NonNull ConstraintLayout saveJourney,
      @NonNull ImageView saveJourneyIcon, @NonNull TextView saveJourneyText,
      @NonNull View savedTripMarker, @NonNull ImageView saverTicketMarker,
      @NonNull LinearLayout swipeMenu, @NonNull SwipeRevealLayout swipeReveal,
      @NonNull TextView ticketBestPriceTv, @NonNull LinearLayout ticketInfo,
      @NonNull ConstraintLayout trip, @NonNull TextView viaDepartureTimeTv,
      @NonNull TextView viaNameTv) {
    this.rootView = rootView;
    this.calendarEntry = calendarEntry;
    this.canceledIc = canceledIc;
    this.canceledTv = canceledTv;
    this.category = category;
    this.changesTv = changesTv;
    this.destArrivalNameTv = destArrivalNameTv;
    this.destArrivalTimeTv = destArrivalTimeTv;
    this.duration = duration;
    this.exportCalendarIcon = exportCalendarIcon;
    this.exportCalendarText = exportCalendarText;
    this.origDepartureNameTv = origDepartureNameTv;
    this.origDepartureTimeTv = origDepartureTimeTv;
    this.origTransporterTypeIc = origTransporterTypeIc;
    this.platformInfo = platformInfo;
    this.platformTv = platformTv;
    this.priceFrom = priceFrom;
    this.removeSavedJourney = removeSavedJourney;
    this.removeSavedJourneyIcon = removeSavedJourneyIcon;
    this.removeSavedJourneyText = removeSavedJourneyText;
    this.rippleBackground = rippleBackground;
    this.saveJourney = saveJourney;
    this.saveJourneyIcon = saveJourneyIcon;
    this.saveJourneyText = saveJourneyText;
    this.savedTripMarker = savedTripMarker;
    this.saverTicketMarker = saverTicketMarker;
    this.swipeMenu = swipeMenu;
    this.swipeReveal = swipeReveal;
    this.ticketBestPriceTv = ticketBestPriceTv;
    this.ticketInfo = ticketInfo;
    this.trip = trip;
    this.viaDepartureTimeTv = viaDepartureTimeTv;
    this.viaNameTv = viaNameTv;
  }

  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent only to obtain layout params; it is not attached. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.schedule_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTripBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id being looked up when a break happens is still
    // available for the error message.
    int id;
    missingId: {
      // Each lookup sets id, searches below rootView and breaks on null. For example, with both
      // canceled_ic and canceled_tv absent, only canceled_ic is reported because it is checked
      // first.
      id = R.id.calendarEntry;
      ConstraintLayout calendarEntry = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (calendarEntry == null) {
        break missingId;
      }

      id = R.id.canceled_ic;
      ImageView canceledIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (canceledIc == null) {
        break missingId;
      }

      id = R.id.canceled_tv;
      TextView canceledTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (canceledTv == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.changes_tv;
      TextView changesTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (changesTv == null) {
        break missingId;
      }

      id = R.id.dest_arrival_name_tv;
      TextView destArrivalNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destArrivalNameTv == null) {
        break missingId;
      }

      id = R.id.dest_arrival_time_tv;
      TextView destArrivalTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destArrivalTimeTv == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // The calendar-export, remove-saved and save groups each need a container, icon and text.
      // Any one missing stops binding at that id.
      id = R.id.exportCalendarIcon;
      ImageView exportCalendarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exportCalendarIcon == null) {
        break missingId;
      }

      id = R.id.exportCalendarText;
      TextView exportCalendarText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exportCalendarText == null) {
        break missingId;
      }

      id = R.id.orig_departure_name_tv;
      TextView origDepartureNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origDepartureNameTv == null) {
        break missingId;
      }

      id = R.id.orig_departure_time_tv;
      TextView origDepartureTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origDepartureTimeTv == null) {
        break missingId;
      }

      // A view of the wrong type fails at its cast with ClassCastException rather than reaching
      // the missing-id message.
      id = R.id.orig_transporter_type_ic;
      ImageView origTransporterTypeIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (origTransporterTypeIc == null) {
        break missingId;
      }

      id = R.id.platform_info;
      LinearLayout platformInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (platformInfo == null) {
        break missingId;
      }

      id = R.id.platform_tv;
      TextView platformTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (platformTv == null) {
        break missingId;
      }

      id = R.id.price_from;
      TextView priceFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceFrom == null) {
        break missingId;
      }

      id = R.id.removeSavedJourney;
      ConstraintLayout removeSavedJourney = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeSavedJourney == null) {
        break missingId;
      }

      id = R.id.removeSavedJourneyIcon;
      ImageView removeSavedJourneyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeSavedJourneyIcon == null) {
        break missingId;
      }

      id = R.id.removeSavedJourneyText;
      TextView removeSavedJourneyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeSavedJourneyText == null) {
        break missingId;
      }

      id = R.id.ripple_background;
      // No cast is applied, only the null check, so any view type with this id is accepted.
      View rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      id = R.id.saveJourney;
      ConstraintLayout saveJourney = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (saveJourney == null) {
        break missingId;
      }

      id = R.id.saveJourneyIcon;
      ImageView saveJourneyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (saveJourneyIcon == null) {
        break missingId;
      }

      id = R.id.saveJourneyText;
      TextView saveJourneyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveJourneyText == null) {
        break missingId;
      }

      id = R.id.savedTripMarker;
      // Like rippleBackground, kept as a plain View; only its presence is required.
      View savedTripMarker = ViewBindings.findChildViewById(rootView, id);
      if (savedTripMarker == null) {
        break missingId;
      }

      id = R.id.saver_ticket_marker;
      ImageView saverTicketMarker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (saverTicketMarker == null) {
        break missingId;
      }

      id = R.id.swipeMenu;
      LinearLayout swipeMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeMenu == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it has no null check. A root of another type
      // fails here, after all earlier lookups have passed.
      SwipeRevealLayout swipeReveal = (SwipeRevealLayout) rootView;

      id = R.id.ticket_best_price_tv;
      TextView ticketBestPriceTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketBestPriceTv == null) {
        break missingId;
      }

      id = R.id.ticket_info;
      LinearLayout ticketInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }

      id = R.id.trip;
      ConstraintLayout trip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (trip == null) {
        break missingId;
      }

      id = R.id.via_departure_time_tv;
      TextView viaDepartureTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viaDepartureTimeTv == null) {
        break missingId;
      }

      // The last lookup. Passing it means every constructor argument below is non-null.
      id = R.id.via_name_tv;
      TextView viaNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viaNameTv == null) {
        break missingId;
      }

      // rootView is cast once more for the private field, so rootView and swipeReveal hold the
      // same object.
      return new ScheduleTripBinding((SwipeRevealLayout) rootView, calendarEntry, canceledIc,
          canceledTv, category, changesTv, destArrivalNameTv, destArrivalTimeTv, duration,
          exportCalendarIcon, exportCalendarText, origDepartureNameTv, origDepartureTimeTv,
          origTransporterTypeIc, platformInfo, platformTv, priceFrom, removeSavedJourney,
          removeSavedJourneyIcon, removeSavedJourneyText, rippleBackground, saveJourney,
          saveJourneyIcon, saveJourneyText, savedTripMarker, saverTicketMarker, swipeMenu,
          swipeReveal, ticketBestPriceTv, ticketInfo, trip, viaDepartureTimeTv, viaNameTv);
    }
    // Reached only via a break. getResourceName converts the int id left in id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used to report a missing required view, with the resource name
    // appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
