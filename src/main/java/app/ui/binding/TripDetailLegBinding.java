/*
 * Gives typed access to the views of the trip_detail_item_leg layout, whose root must be a
 * LinearLayout. inflate creates that tree and calls bind. bind checks each required child id in
 * turn, casts each view to its declared type and passes them all to the private constructor in one
 * call. The root is stored twice, as rootView and as legLayout. Unlike CalsaRaMobileBinding and
 * DraroToBinding, no nested binding is built here; every other field is a view found directly
 * under the root. The first id that yields null ends bind with a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.google.android.flexbox.FlexboxLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class TripDetailLegBinding {
  /**
   * The same instance as legLayout, because bind passes the cast root for both; exposed through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cancelledContainer;

  @NonNull
  public final ImageView cancelledIc;

  @NonNull
  public final TextView cancelledTv;

  /**
   * Not looked up by id: bind casts the root itself, so this field is the whole leg layout.
   */
  @NonNull
  public final LinearLayout legLayout;

  @NonNull
  public final TextView destDelayTimeTv;

  @NonNull
  public final ImageView destIc;

  @NonNull
  public final TextView destNameTv;

  @NonNull
  public final TextView destTimeTv;

  @NonNull
  public final TextView destTrackTv;

  @NonNull
  public final TextView destinationNoteTitle;

  @NonNull
  public final ImageView expandLegNotes;

  @NonNull
  public final ImageView expandStops;

  @NonNull
  public final TextView legChange;

  /**
   * Comes from the legChangeContainer id, which is camel-case, while most ids here, such as
   * leg_change for legChange, use underscores; renaming either id means editing its lookup in
   * bind.
   */
  @NonNull
  public final ConstraintLayout legChangeContainer;

  @NonNull
  public final LinearLayout legDestinationNotesContainer;

  @NonNull
  public final ConstraintLayout legInfoContainer;

  /**
   * legNoteDescriptions and stops share the ExpandableLayout type but come from different ids,
   * leg_note_descriptions and stops.
   */
  @NonNull
  public final ExpandableLayout legNoteDescriptions;

  @NonNull
  public final LinearLayout legNoteDescriptionsContainer;

  /**
   * A plain View, because bind casts nothing for the leg_note_descriptions_line lookup.
   */
  @NonNull
  public final View legNoteDescriptionsLine;

  /**
   * A FlexboxLayout from the flexbox library, found under leg_note_icons.
   */
  @NonNull
  public final FlexboxLayout legNoteIcons;

  @NonNull
  public final LinearLayout legNotes;

  /**
   * Found under the line id without a cast, so any view type there is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView origDelayTimeTv;

  @NonNull
  public final TextView origNameTv;

  @NonNull
  public final TextView origTimeTv;

  @NonNull
  public final TextView origTrackTv;

  /**
   * Found under stop_list; this class sets no adapter or layout manager on it, so whoever uses the
   * binding must do that.
   */
  @NonNull
  public final RecyclerView stopList;

  @NonNull
  public final ExpandableLayout stops;

  @NonNull
  public final LinearLayout stopsAndDuration;

  @NonNull
  public final TextView stopsDurationTv;

  @NonNull
  public final TextView transportDirection;

  @NonNull
  public final ImageView transportTypeIc;

  /**
   * Found under the walkIcon id, another camel-case id among mostly underscored ones.
   */
  @NonNull
  public final ImageView walkIcon;

  /**
   * The parameter order must match the single call at the end of bind. Runs of same-typed
   * parameters, such as the orig and dest TextViews, mean a swapped argument there still compiles.
   */
  private TripDetailLegBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cancelledContainer, @NonNull ImageView cancelledIc,
      @NonNull TextView cancelledTv, @NonNull LinearLayout legLayout,
      @NonNull TextView destDelayTimeTv, @NonNull ImageView destIc, @NonNull TextView destNameTv,
      @NonNull TextView destTimeTv, @NonNull TextView destTrackTv,
      @NonNull TextView destinationNoteTitle, @NonNull ImageView expandLegNotes,
      @NonNull ImageView expandStops, @NonNull TextView legChange,
      @NonNull ConstraintLayout legChangeContainer,
      @NonNull LinearLayout legDestinationNotesContainer,
      @NonNull ConstraintLayout legInfoContainer, @NonNull ExpandableLayout legNoteDescriptions,
      @NonNull LinearLayout legNoteDescriptionsContainer, @NonNull View legNoteDescriptionsLine,
      @NonNull FlexboxLayout legNoteIcons, @NonNull LinearLayout legNotes, @NonNull View line,
      @NonNull TextView origDelayTimeTv, @NonNull TextView origNameTv, @NonNull TextView origTimeTv,
      @NonNull TextView origTrackTv, @NonNull RecyclerView stopList,
      @NonNull ExpandableLayout stops, @NonNull LinearLayout stopsAndDuration,
      @NonNull TextView stopsDurationTv, @NonNull TextView transportDirection,
      @NonNull ImageView transportTypeIc, @NonNull ImageView walkIcon) {
    // The assignments copy the references with no checks, since bind has already null-checked
    // every argument.
    this.rootView = rootView;
    this.cancelledContainer = cancelledContainer;
    this.cancelledIc = cancelledIc;
    this.cancelledTv = cancelledTv;
    this.legLayout = legLayout;
    this.destDelayTimeTv = destDelayTimeTv;
    this.destIc = destIc;
    this.destNameTv = destNameTv;
    this.destTimeTv = destTimeTv;
    this.destTrackTv = destTrackTv;
    this.destinationNoteTitle = destinationNoteTitle;
    this.expandLegNotes = expandLegNotes;
    this.expandStops = expandStops;
    this.legChange = legChange;
    this.legChangeContainer = legChangeContainer;
    this.legDestinationNotesContainer = legDestinationNotesContainer;
    this.legInfoContainer = legInfoContainer;
    this.legNoteDescriptions = legNoteDescriptions;
    this.legNoteDescriptionsContainer = legNoteDescriptionsContainer;
    this.legNoteDescriptionsLine = legNoteDescriptionsLine;
    this.legNoteIcons = legNoteIcons;
    this.legNotes = legNotes;
    this.line = line;
    this.origDelayTimeTv = origDelayTimeTv;
    this.origNameTv = origNameTv;
    this.origTimeTv = origTimeTv;
    this.origTrackTv = origTrackTv;
    this.stopList = stopList;
    this.stops = stops;
    this.stopsAndDuration = stopsAndDuration;
    this.stopsDurationTv = stopsDurationTv;
    this.transportDirection = transportDirection;
    this.transportTypeIc = transportTypeIc;
    this.walkIcon = walkIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripDetailLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params for the root from
    // parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.trip_detail_item_leg, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root added to parent above stays attached.
    return bind(root);
  }

  @NonNull
  public static TripDetailLegBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing view.
    int id;
    // Every failed null check breaks out of this labeled block; only the return inside leaves it
    // normally.
    missingId: {
      // Lookups run in this fixed order, from cancelled_container to walkIcon, and that order
      // decides which id is reported when several are missing.
      id = R.id.cancelled_container;
      ConstraintLayout cancelledContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cancelledContainer == null) {
        break missingId;
      }

      id = R.id.cancelled_ic;
      ImageView cancelledIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelledIc == null) {
        break missingId;
      }

      id = R.id.cancelled_tv;
      TextView cancelledTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelledTv == null) {
        break missingId;
      }

      // The root cast comes after three lookups. A root missing cancelled_container reports that
      // id even if it is not a LinearLayout, while a wrong root type with those children present
      // throws ClassCastException here.
      LinearLayout legLayout = (LinearLayout) rootView;

      id = R.id.dest_delay_time_tv;
      TextView destDelayTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destDelayTimeTv == null) {
        break missingId;
      }

      id = R.id.dest_ic;
      ImageView destIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (destIc == null) {
        break missingId;
      }

      id = R.id.dest_name_tv;
      TextView destNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destNameTv == null) {
        break missingId;
      }

      id = R.id.dest_time_tv;
      TextView destTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destTimeTv == null) {
        break missingId;
      }

      id = R.id.dest_track_tv;
      TextView destTrackTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destTrackTv == null) {
        break missingId;
      }

      id = R.id.destination_note_title;
      TextView destinationNoteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destinationNoteTitle == null) {
        break missingId;
      }

      id = R.id.expand_leg_notes;
      ImageView expandLegNotes = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandLegNotes == null) {
        break missingId;
      }

      id = R.id.expand_stops;
      ImageView expandStops = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandStops == null) {
        break missingId;
      }

      id = R.id.leg_change;
      TextView legChange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legChange == null) {
        break missingId;
      }

      id = R.id.legChangeContainer;
      ConstraintLayout legChangeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (legChangeContainer == null) {
        break missingId;
      }

      id = R.id.leg_destination_notes_container;
      LinearLayout legDestinationNotesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legDestinationNotesContainer == null) {
        break missingId;
      }

      id = R.id.leg_info_container;
      ConstraintLayout legInfoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (legInfoContainer == null) {
        break missingId;
      }

      id = R.id.leg_note_descriptions;
      // A view under leg_note_descriptions of any other type throws ClassCastException here,
      // before the null check can run.
      ExpandableLayout legNoteDescriptions = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (legNoteDescriptions == null) {
        break missingId;
      }

      id = R.id.leg_note_descriptions_container;
      LinearLayout legNoteDescriptionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legNoteDescriptionsContainer == null) {
        break missingId;
      }

      id = R.id.leg_note_descriptions_line;
      // A plain View lookup with no cast, so only absence can fail it.
      View legNoteDescriptionsLine = ViewBindings.findChildViewById(rootView, id);
      if (legNoteDescriptionsLine == null) {
        break missingId;
      }

      id = R.id.leg_note_icons;
      FlexboxLayout legNoteIcons = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (legNoteIcons == null) {
        break missingId;
      }

      id = R.id.leg_notes;
      LinearLayout legNotes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legNotes == null) {
        break missingId;
      }

      id = R.id.line;
      // Also uncast, like leg_note_descriptions_line.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.orig_delay_time_tv;
      TextView origDelayTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origDelayTimeTv == null) {
        break missingId;
      }

      id = R.id.orig_name_tv;
      TextView origNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origNameTv == null) {
        break missingId;
      }

      id = R.id.orig_time_tv;
      TextView origTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origTimeTv == null) {
        break missingId;
      }

      id = R.id.orig_track_tv;
      TextView origTrackTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origTrackTv == null) {
        break missingId;
      }

      id = R.id.stop_list;
      RecyclerView stopList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stopList == null) {
        break missingId;
      }

      id = R.id.stops;
      // The second ExpandableLayout lookup, separate from leg_note_descriptions.
      ExpandableLayout stops = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (stops == null) {
        break missingId;
      }

      id = R.id.stops_and_duration;
      LinearLayout stopsAndDuration = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stopsAndDuration == null) {
        break missingId;
      }

      id = R.id.stops_duration_tv;
      TextView stopsDurationTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stopsDurationTv == null) {
        break missingId;
      }

      id = R.id.transport_direction;
      TextView transportDirection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transportDirection == null) {
        break missingId;
      }

      id = R.id.transport_type_ic;
      ImageView transportTypeIc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (transportTypeIc == null) {
        break missingId;
      }

      id = R.id.walkIcon;
      ImageView walkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (walkIcon == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and legLayout are
      // the same object.
      return new TripDetailLegBinding((LinearLayout) rootView, cancelledContainer, cancelledIc,
          cancelledTv, legLayout, destDelayTimeTv, destIc, destNameTv, destTimeTv, destTrackTv,
          destinationNoteTitle, expandLegNotes, expandStops, legChange, legChangeContainer,
          legDestinationNotesContainer, legInfoContainer, legNoteDescriptions,
          legNoteDescriptionsContainer, legNoteDescriptionsLine, legNoteIcons, legNotes, line,
          origDelayTimeTv, origNameTv, origTimeTv, origTrackTv, stopList, stops, stopsAndDuration,
          stopsDurationTv, transportDirection, transportTypeIc, walkIcon);
    }
    // Example: if everything through orig_track_tv is found but stop_list is not, id still holds
    // the stop_list id, and the message ends with a name of the form package:id/stop_list.
    String missingId = rootView.getResources().getResourceName(id);
    // Ids after the first missing one are never looked up, so a layout missing several views
    // reports them one per failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
