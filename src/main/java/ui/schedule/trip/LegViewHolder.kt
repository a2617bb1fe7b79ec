/*
 * Binds one trip leg into a detail row: origin and destination names, scheduled times, delays,
 * tracks, transport icon, stop count and duration, notes and a cancelled or detour banner. bind is
 * the entry point. It stores the analytics consumer that buildDestinationNotes and the expand
 * helpers use later, so it must run before any of them. Intermediate stops go to a nested list
 * through bindStops. Both the stop list and the note descriptions open or close on taps through
 * the toggle methods, which rotate an arrow and, once a panel is fully expanded, pass this row's
 * position to scrollToPosition.
 */
package ui.schedule.trip

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.TrackingEvent2
import app.stops.StopsAdapter
import app.ui.binding.TripDetailLegBinding
import app.ui.util.iconRef
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.Stop
import ch.bls.vbe.features.schedule.travel.TripStationInfo
import legs.LegIcons
import java.util.Locale

class LegViewHolder(
        private val binding: TripDetailLegBinding,
        private val scrollToPosition: (position: Int) -> Unit): RecyclerView.ViewHolder(binding.root) {
    private val context = binding.root.context
    /**
     * Every note view inflated by the last bind. The next bind detaches them from their parents
     * before adding new ones, so a recycled holder does not pile up notes from earlier legs.
     */
    private val addedNoteViews = mutableListOf<View>()
    /**
     * Set at the start of each bind; reading it earlier throws because it is lateinit.
     */
    private lateinit var analyticsEventConsumer: Consumer<TrackingEvent2>

    /**
     * Fills every part of the row from leg. boldOrigin bolds the origin lines. isLastLeg bolds the
     * destination lines, picks the destination icon, enables station notes and hides the change
     * label; hideChange hides that label on other legs. Because holders are reused, each branch
     * sets both states explicitly instead of relying on layout defaults.
     */
    @SuppressLint("SetTextI18n")
    fun bind(
            leg: Leg,
            onDestinationNoteClicked: Consumer<TripStationInfo>,
            analyticsEventConsumer: Consumer<TrackingEvent2>,
            boldOrigin: Boolean,
            isLastLeg: Boolean,
            hideChange: Boolean
    ) {

        // Must come before buildDestinationNotes below, which sends events through this consumer.
        this.analyticsEventConsumer = analyticsEventConsumer

        // from origin
        binding.origNameTv.text = leg.origin.name
        if (boldOrigin) {
            binding.origNameTv.setTypeface(binding.origNameTv.typeface, Typeface.BOLD)
        } else {
            // Resets to normal weight so a holder last bound to a bold row does not keep bold
            // text.
            binding.origNameTv.setTypeface(Typeface.create(binding.origNameTv.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
        // Time, colour and delay fields are only touched when the origin has a date time.
        leg.origin.dateTime?.let { dt ->
            binding.origTimeTv.text = dt.scheduledDateTime
                    .toString("HH:mm")
            if (boldOrigin) {
                binding.origTimeTv.setTypeface(binding.origTimeTv.typeface, Typeface.BOLD)
            } else {
                binding.origTimeTv.setTypeface(Typeface.create(binding.origTimeTv.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            // delayed
            binding.origTimeTv.setTextColor(ContextCompat.getColor(context, R.color.textSecondary))
            // The colour is first reset to secondary and only switched to error when delayed; a
            // delay of 3 reads as "+ 3'". INVISIBLE rather than GONE keeps the delay label's
            // space, so the row does not shift.
            if (dt.isDelayed) {
                binding.origTimeTv.setTextColor(ContextCompat.getColor(context, R.color.error))
                binding.origDelayTimeTv.visibility = View.VISIBLE
                binding.origDelayTimeTv.text = "+ " + dt.delay + "'"
            } else {
                binding.origDelayTimeTv.visibility = View.INVISIBLE
            }
        }
        binding.transportTypeIc.setImageResource(LegIcons.iconRes(leg))
        binding.transportTypeIc.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.transportIcon, null))
        // The label is the transport label plus the uppercased merged track. A changed track is
        // checked before hasTrack and wins, showing in error colour; a track with neither flag
        // hides the label.
        leg.origin.track?.let { track ->
            binding.origTrackTv.text = LegIcons.label(context, leg) + " " + track.mergedTrack.uppercase(Locale.getDefault())
            if (track.didTrackChange) {
                binding.origTrackTv.visibility = View.VISIBLE
                binding.origTrackTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.error,
                        null
                    )
                )
            } else if (track.hasTrack) {
                binding.origTrackTv.visibility = View.VISIBLE
                binding.origTrackTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.textPrimary,
                        null
                    )
                )
            } else {
                binding.origTrackTv.visibility = View.GONE
            }
        }

        // to destination
        binding.destNameTv.text = leg.destination.name
        if (isLastLeg) {
            binding.destNameTv.setTypeface(binding.destNameTv.typeface, Typeface.BOLD)
        } else {
            binding.destNameTv.setTypeface(Typeface.create(binding.destNameTv.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
        // Same handling as the origin: reset the colour, then use the error colour and "+ n'" only
        // when delayed.
        leg.destination.dateTime?.let { dt ->
            binding.destTimeTv.text = leg.destination.dateTime?.scheduledDateTime
                    ?.toString("HH:mm")
            if (isLastLeg) {
                binding.destTimeTv.setTypeface(binding.destTimeTv.typeface, Typeface.BOLD)
            } else {
                binding.destTimeTv.setTypeface(Typeface.create(binding.destTimeTv.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            // delayed
            binding.destTimeTv.setTextColor(ContextCompat.getColor(context, R.color.textSecondary))
            if (dt.isDelayed) {
                binding.destTimeTv.setTextColor(ContextCompat.getColor(context, R.color.error))
                binding.destDelayTimeTv.visibility = View.VISIBLE
                binding.destDelayTimeTv.text = "+ " + dt.delay + "'"
            } else {
                binding.destDelayTimeTv.visibility = View.INVISIBLE
            }
        }
        // The last leg shows the tinted destination icon. Other legs show the intermediate stop
        // icon with its tint cleared, since a reused view may still carry the tint.
        binding.destIc.setImageResource(when {
            isLastLeg -> {
                binding.destIc.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.transportIcon, null))
                R.drawable.ic_destination
            }
            else -> {
                binding.destIc.imageTintList = null
                R.drawable.ic_zwischenstopp_gross
            }
        })

        // Mirrors the origin track logic for the arrival track.
        leg.destination.track?.let { track ->
            binding.destTrackTv.text = LegIcons.label(context, leg) + " " + track.mergedTrack.uppercase(Locale.getDefault())
            if (track.didTrackChange) {
                binding.destTrackTv.visibility = View.VISIBLE
                binding.destTrackTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.error,
                        null
                    )
                )
            } else if (track.hasTrack) {
                binding.destTrackTv.visibility = View.VISIBLE
                binding.destTrackTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.textPrimary,
                        null
                    )
                )
            } else {
                binding.destTrackTv.visibility = View.GONE
            }
        }

        // change text
        hideChange.let { noChange ->
            if (noChange || isLastLeg) {
                // No change label after the last leg, since nothing follows it.
                binding.legChangeContainer.visibility = View.GONE
            } else {
                binding.legChangeContainer.visibility = View.VISIBLE
                binding.legChange.text = context.getString(R.string.trip_change)
            }
        }

        // stops
        val stops = if (leg.isDirect) {
            // First half of the summary. For example, 4 stops in between give "4 " plus the plural
            // string, and exactly 1 uses the singular string.
            context.getString(R.string.trip_direct)
        } else if (leg.stopsInBetween == 1) {
            // singular label for exactly one stop
            "1 " + context.getString(R.string.schedule_trips_stop)
        } else {
            leg.stopsInBetween.toString() + " " + context.getString(R.string.schedule_trips_stops)
        }
        // duration
        val duration = LegIcons.formatDuration(leg.duration / 60, leg.duration % 60, false)
        binding.stopsDurationTv.text = "$stops, $duration"
        // Hidden by default. Only bindStops shows the expand arrow, so direct legs and legs with
        // fewer than two listed stops get none.
        binding.expandStops.visibility = View.GONE
        if (!leg.isDirect) {
            val stopsToDisplay = leg.stopList?.stops?.toMutableList()
            // The list includes origin and destination, which already have their own lines; 5
            // stops leave 3 for the nested list. With exactly 2, the nested list is bound empty.
            if (stopsToDisplay != null && stopsToDisplay.size > 1) {
                // remove first and last stop
                stopsToDisplay.removeAt(0)
                stopsToDisplay.removeAt(stopsToDisplay.size - 1)
                bindStops(stopsToDisplay)
            }
        }
        // Without a name only the direction is shown; otherwise the name and direction are
        // separated by a space.
        if (leg.name.isNullOrBlank()) {
            binding.transportDirection.text = leg.direction.toString()
        } else {
            binding.transportDirection.text = leg.name + " " + leg.direction
        }

        // leg notes
        binding.legNotes.setOnClickListener(this::onLegNotesIconClick)
        binding.legNoteDescriptions.setOnClickListener(this::onLegNotesHeaderClick)
        binding.legNoteDescriptions.setOnExpansionUpdateListener(this::onLegNotesExpansionUpdate)
        val inflater = LayoutInflater.from(context)
        // Only notes with an icon reference are kept, which makes the non-null assertion in the
        // loop below hold. A missing list becomes an empty one.
        val legNotes = leg.noteList?.notes
                ?.filter { it.iconRef != null }
                ?.toMutableList() ?: mutableListOf()
        val destinationNotes = when {
            isLastLeg -> buildDestinationNotes(leg)
            else -> emptyList()
        }
        val views = mutableListOf<View>()
        // The notes toggle shows when either list has entries, while each description container
        // shows only for its own list.
        binding.legNotes.visibility = when {
            legNotes.isEmpty() && destinationNotes.isEmpty() -> View.GONE
            else -> View.VISIBLE
        }
        binding.destinationNoteTitle.text = context.getString(R.string.trip_station_legend)
        binding.legNoteDescriptionsContainer.visibility = when {
            legNotes.isEmpty() -> View.GONE
            else -> View.VISIBLE
        }
        binding.legDestinationNotesContainer.visibility = when {
            destinationNotes.isEmpty() -> View.GONE
            else -> View.VISIBLE
        }
        // Detach the views from the previous bind before inflating new ones. This must precede the
        // loops, or the fresh views would be removed too.
        addedNoteViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        addedNoteViews.clear()
        // Each note yields two views: a small icon collected for the icon strip, and a description
        // row added straight to the descriptions container.
        legNotes.forEach { note ->
            val icon = note.iconRef!!
            val iconContainer = inflater.inflate(R.layout.leg_note_icon_container, null)
            val iconImgView = iconContainer.findViewById<ImageView>(R.id.icon)
            iconImgView.setImageResource(icon)
            views.add(iconContainer)
            val view = inflater.inflate(R.layout.leg_note_description_row, null)
            val tv = view.findViewById<TextView>(R.id.description)
            tv.text = note.value
            val iconImgView2 = view.findViewById<ImageView>(R.id.icon)
            iconImgView2.setImageResource(icon)
            binding.legNoteDescriptionsContainer.addView(view)
            addedNoteViews.add(view)
        }
        destinationNotes.forEach { note ->
            val iconContainer = inflater.inflate(R.layout.leg_note_icon_container, null)
            val iconImgView = iconContainer.findViewById<ImageView>(R.id.icon)
            iconImgView.setImageResource(note.iconRes)
            views.add(iconContainer)
            val view = inflater.inflate(R.layout.leg_destination_note_row, null)
            val tv = view.findViewById<TextView>(R.id.description)
            tv.text = context.getString(note.descriptionRes)
            val iconImgView2 = view.findViewById<ImageView>(R.id.icon)
            iconImgView2.setImageResource(note.iconRes)
            // Only destination rows are clickable; a tap hands the station info to the caller.
            view.setOnClickListener { v -> onDestinationNoteClick(onDestinationNoteClicked, note, v) }
            binding.legDestinationNotesContainer.addView(view)
            addedNoteViews.add(view)
        }
        // Icons are added after both loops, so the strip shows leg note icons first, then
        // destination icons. They are also tracked for removal on the next bind.
        views.forEach { view ->
            binding.legNoteIcons.addView(view)
        }
        addedNoteViews.addAll(views)

        // cancelled display
        if (leg.cancelled) {
            binding.cancelledTv.text = context.getString(R.string.trip_canceled)
            binding.cancelledContainer.visibility = View.VISIBLE
        } else if (!leg.reachable) {
            binding.cancelledTv.text = context.getString(R.string.trip_detour)
            binding.cancelledContainer.visibility = View.VISIBLE
        } else {
            binding.cancelledContainer.visibility = View.GONE
        }
    }

    /**
     * Ignores the clicked view and forwards the note to the consumer passed to bind.
     */
    private fun onDestinationNoteClick(onDestinationNoteClicked: Consumer<TripStationInfo>, note: TripStationInfo, view: View) {
        onDestinationNoteClicked.accept(note)
    }

    private fun onLegNotesIconClick(view: View) {
        toggleLegNotes()
    }

    private fun onLegNotesHeaderClick(view: View) {
        toggleLegNotes()
    }

    /**
     * Passes this row's position, read at the time of the callback, to the parent's scroll
     * request.
     */
    private fun onLegNotesExpansionUpdate(expansion: Float, state: Int) {
        // 3: fully expanded
        if (state == 3) {
            scrollToPosition(absoluteAdapterPosition)
        }
    }

    /**
     * Collapses the descriptions and turns the arrow back to 0 degrees over the platform's short
     * animation time.
     */
    private fun collapseLegNotes() {
        binding.legNoteDescriptions.collapse()
        binding.expandLegNotes.animate()
            .setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotation(0f)
            .start()
    }

    private fun collapseStops() {
        binding.stops.collapse()
        binding.expandStops.animate()
            .setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotation(0f)
            .start()
    }

    /**
     * Checks the destination's extId against each known station info, and the first also requires
     * isArrivalInService for this leg. Each match is added in this fixed order and sends its
     * analytics event, so the event fires on every bind of such a leg, including rebinds while
     * scrolling.
     */
    private fun buildDestinationNotes(leg: Leg): List<TripStationInfo> {
        val result = mutableListOf<TripStationInfo>()
        val myBuxi = TripStationInfo.MyBuxiStation
        if (myBuxi.stationIds.contains(leg.destination.extId) && myBuxi.isArrivalInService(leg)) {
            analyticsEventConsumer
                    .accept(TrackingEvent2.SCHEDULE_TRIP_DETAIL_MY_BUXI_INFO_SHOWN)
            result.add(myBuxi)
        }
        val voi = TripStationInfo.VoiStation
        if (voi.stationIds.contains(leg.destination.extId)) {
            analyticsEventConsumer
                    .accept(TrackingEvent2.SCHEDULE_TRIP_DETAIL_VOI_INFO_SHOWN)
            result.add(voi)
        }
        return result
    }

    /**
     * Logs the expand event, opens the descriptions and rotates the arrow to -180 degrees, the
     * reverse of collapseLegNotes.
     */
    private fun expandLegNotes() {
        analyticsEventConsumer.accept(TrackingEvent2.SCHEDULE_TRIP_EXPAND_LEG_NOTES)
        binding.legNoteDescriptions.expand()
        binding.expandLegNotes.animate()
            .setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotation(-180f)
            .start()
    }

    /**
     * Same as expandLegNotes but for the stop list, with its own event.
     */
    private fun expandStops() {
        analyticsEventConsumer.accept(TrackingEvent2.SCHEDULE_TRIP_EXPAND_STOPS)
        binding.stops.expand()
        binding.expandStops.animate()
            .setDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(DecelerateInterpolator())
            .rotation(-180f)
            .start()
    }

    /**
     * Shows the expand arrow and wires both tap targets to toggleStops. It also gives the nested
     * list a fresh vertical layout manager and adapter on every bind. The layout manager is set
     * just before the adapter is built, so its non-null assertion holds.
     */
    private fun bindStops(stops: List<Stop>) {
        binding.expandStops.visibility = View.VISIBLE
        binding.stopsAndDuration.setOnClickListener(this::onStopsIconClick)
        binding.stops.setOnClickListener(this::onStopsHeaderClick)
        binding.stopList.layoutManager = LinearLayoutManager(context)
        val stopsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = StopsAdapter(binding.stopList, binding.stopList.layoutManager!!, stops)
        binding.stopList.adapter = stopsAdapter
        stopsAdapter.notifyDataSetChanged()
        binding.stops.setOnExpansionUpdateListener(this::onStopsExpansionUpdate)
    }

    private fun onStopsIconClick(view: View) {
        toggleStops()
    }

    private fun onStopsHeaderClick(view: View) {
        toggleStops()
    }

    /**
     * Same scroll request as for notes, sent once the stop list is fully expanded.
     */
    private fun onStopsExpansionUpdate(expansion: Float, state: Int) {
        // 3: fully expanded
        if (state == 3) {
            scrollToPosition(absoluteAdapterPosition)
        }
    }

    /**
     * Decides from the panel's current state, so header and icon taps stay in step with it.
     */
    private fun toggleLegNotes() {
        if (binding.legNoteDescriptions.isExpanded()) {
            collapseLegNotes()
        } else {
            expandLegNotes()
        }
    }

    /**
     * Stops counterpart of toggleLegNotes.
     */
    private fun toggleStops() {
        if (binding.stops.isExpanded()) {
            collapseStops()
        } else {
            expandStops()
        }
    }

}
