/*
 * Binds a ListRow.TripRow into a swipeable schedule row showing origin, optional via, destination,
 * platform, duration, changes, cancellation, price and saved state. Swiping reveals calendar, save
 * and remove actions that hand the Trip to the consumers passed into bind, while tapping the row
 * body goes to TripSelectionCallback. Visibility is set in both branches of each condition, so a
 * recycled holder keeps nothing from an earlier trip. showPriceQuote and updateJourneyState let a
 * shown row refresh its price or saved state without rebinding.
 */
package ch.bls.vbe.features.schedule.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.trips.list.ListRow
import app.ui.binding.ScheduleTripBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuote
import ch.bls.vbe.utils.ui.swipereveallayout.SwipeRevealLayout
import java.util.Locale
import logging.Logger2
import legs.LegIcons

class TripViewHolder(
    val binding: ScheduleTripBinding,
    private val scheduleTripSelectionCallBack: TripSelectionCallback
) : RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * Rebinds all content and listeners; each consumer receives the trip when its matching swipe
     * action is tapped.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun bind(
        tripItem: ListRow.TripRow,
        addToCalendarConsumer: Consumer<Trip>,
        saveTripConsumer: Consumer<Trip>,
        removeSavedTripConsumer: Consumer<Trip>,
    ) {
        val trip = tripItem.trip
        // ORIGIN
        val origDepartureTimeColor = if (trip.isDepartureDelayed) {
            // A delayed departure shows its scheduled time in the error colour instead of primary
            // text.
            ResourcesCompat.getColor(context.resources, R.color.error, null)
        } else {
            ResourcesCompat.getColor(context.resources, R.color.textPrimary, null)
        }

        binding.origDepartureNameTv.text = trip.firstLeg.origin.name
        // The origin is bold for departure-time searches, while the destination views use the
        // opposite flag, so only the end the search was anchored on is emphasised.
        binding.origDepartureNameTv.applyTypeface(trip.hasBeenSearchedByArrivalTime.not())

        // Shows the scheduled time, or an empty string when the origin has no dateTime; delay is
        // shown by colour instead.
        binding.origDepartureTimeTv.text =
            trip.firstLeg.origin.dateTime?.scheduledDateTime?.toString("HH:mm") ?: ""
        binding.origDepartureTimeTv.applyTypeface(trip.hasBeenSearchedByArrivalTime.not())
        binding.origDepartureTimeTv.setTextColor(origDepartureTimeColor)

        // VIA (if any)
        trip.viaData?.let { via ->
            binding.viaDepartureTimeTv.text =
                via.departureDateTime?.scheduledDateTime?.toString("HH:mm") ?: ""
            binding.viaNameTv.text = "via ${via.name}"
            binding.viaDepartureTimeTv.visibility = View.VISIBLE
            binding.viaNameTv.visibility = View.VISIBLE
        } ?: run {
            // Runs when viaData is null, hiding both via views so a recycled row keeps none of a
            // previous trip's via.
            binding.viaDepartureTimeTv.visibility = View.GONE
            binding.viaNameTv.visibility = View.GONE
        }
        // Category and icon come from the first non-walking leg. An all-walking trip gets null
        // category text and falls back to firstLeg's icon.
        val firstNonWalkingLeg = trip.legList.legs.firstOrNull { !it.needsToWalk }
        binding.category.text = firstNonWalkingLeg?.name
        binding.origTransporterTypeIc.setImageResource(
            if (firstNonWalkingLeg == null)
                LegIcons.iconRes(trip.firstLeg)
            else
                LegIcons.iconRes(firstNonWalkingLeg)
        )
        binding.origTransporterTypeIc.imageTintList =
            ColorStateList.valueOf(context.resources.getColor(R.color.transportIcon, null))

        // Platform text is built only when the origin has a track object; without one the view is
        // hidden.
        if (trip.firstLeg.origin.track != null) {
            val trackType = LegIcons.label(context, trip.firstLeg)
            val track = trip.firstLeg.origin.track
            // The LegIcons label is followed by the merged track in upper case using the default
            // locale; e.g. track "7a" appears as "7A".
            binding.platformTv.text =
                "$trackType ${track!!.mergedTrack.uppercase(Locale.getDefault())}"
            // A changed track is checked first, so it shows in the error colour even when hasTrack
            // also holds.
            if (track.didTrackChange) {
                binding.platformTv.visibility = View.VISIBLE
                binding.platformTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.error,
                        null
                    )
                )
            } else if (track.hasTrack) {
                binding.platformTv.visibility = View.VISIBLE
                binding.platformTv.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.textPrimary,
                        null
                    )
                )
            } else {
                binding.platformTv.visibility = View.GONE
            }
        } else {
            binding.platformTv.visibility = View.GONE
        }

        // DESTINATION
        val destArrivalTimeColor = if (trip.isArrivalDelayed) {
            // Arrival delay colours both the arrival time here and the duration below.
            ResourcesCompat.getColor(context.resources, R.color.error, null)
        } else {
            ResourcesCompat.getColor(context.resources, R.color.textPrimary, null)
        }

        binding.destArrivalNameTv.text = trip.lastLeg.destination.name
        binding.destArrivalNameTv.applyTypeface(trip.hasBeenSearchedByArrivalTime)

        binding.destArrivalTimeTv.text =
            trip.lastLeg.destination.dateTime?.scheduledDateTime?.toString("HH:mm") ?: ""
        binding.destArrivalTimeTv.applyTypeface(trip.hasBeenSearchedByArrivalTime)
        binding.destArrivalTimeTv.setTextColor(destArrivalTimeColor)

        // TRIP INFO
        val durationColor = if (trip.isArrivalDelayed) {
            ResourcesCompat.getColor(context.resources, R.color.error, null)
        } else {
            ResourcesCompat.getColor(context.resources, R.color.textSecondary, null)
        }

        // realDuration is split by / and % 60 into hours and minutes, so it is in minutes: 135
        // gives 2 and 15.
        binding.duration.text =
            LegIcons.formatDuration(trip.realDuration / 60, trip.realDuration % 60, true)
        binding.duration.setTextColor(durationColor)

        // Walking legs are not counted as changes, which are real legs minus one. E.g. walk,
        // train, walk, bus gives 2 real legs and the single-change text.
        val realLegs: List<Leg> = trip.legList.legs.filter { !it.needsToWalk }
        val changes: String
        // The when yields the colour while also assigning changes; 0 or 1 real legs count as
        // direct.
        val changesColor = when (realLegs.size) {
            0, 1 -> {
                changes = context.getString(R.string.trip_direct)
                R.color.directTrip
            }

            2 -> {
                changes = context.getString(R.string.schedule_trips_changes_single)
                R.color.textSecondary
            }

            else -> {
                changes =
                    context.getString(R.string.schedule_trips_changes_multiple, realLegs.size - 1)
                R.color.textSecondary
            }
        }
        binding.changesTv.text = changes
        binding.changesTv.setTextColor(ResourcesCompat.getColor(context.resources, changesColor, null))
        // Cancellation is checked before an unreachable leg; both cases share the same views.
        if (trip.isCancelled) {
            binding.canceledTv.text = context.getString(R.string.trip_canceled)
            binding.canceledTv.visibility = View.VISIBLE
            binding.canceledIc.visibility = View.VISIBLE
        } else if (trip.hasNotReachableLeg) {
            binding.canceledTv.text = context.getString(R.string.trip_detour)
            binding.canceledTv.visibility = View.VISIBLE
            binding.canceledIc.visibility = View.VISIBLE
        } else {
            binding.canceledIc.visibility = View.GONE
            binding.canceledTv.visibility = View.GONE
        }

        // Swipe Options
        binding.exportCalendarText.text = context.getString(R.string.schedule_trips_calendar)
        binding.saveJourneyText.text = context.getString(R.string.global_action_save)
        binding.removeSavedJourneyText.text = context.getString(R.string.global_action_remove)

        // Saved rows offer remove and others offer save; updateJourneyState below repeats this and
        // also sets the saved marker.
        setVisibleIf(binding.saveJourney, !tripItem.isSavedTrip)
        setVisibleIf(binding.removeSavedJourney, tripItem.isSavedTrip)

        // Bind passes false, so the animated path is reached only through direct calls to
        // showPriceQuote.
        showPriceQuote(trip.priceQuote, false)
        binding.trip.setOnClickListener { onDetailsClicked(this, trip, it) }

        binding.calendarEntry.setOnClickListener {
            onAddToCalendarClicked(addToCalendarConsumer, trip, this, it)
        }
        binding.saveJourney.setOnClickListener {
            onSaveClicked(trip, this, saveTripConsumer, it)
        }

        updateJourneyState(tripItem.isSavedTrip)

        binding.removeSavedJourney.setOnClickListener {
            onRemoveClicked(trip, this, removeSavedTripConsumer, it)
        }


        // Trips whose arrival is in the past cannot be swiped open, so their actions cannot be
        // reached.
        binding.swipeReveal.setLockDrag(trip.isArrivalInPast)
        // Fades the saved marker while the row opens and restores full opacity when it closes.
        binding.swipeReveal.setSwipeListener(object : SwipeRevealLayout.SimpleSwipeListener() {
            override fun onOpened(view: SwipeRevealLayout) {
                super.onOpened(view)
                binding.savedTripMarker.alpha = 0f
            }

            override fun onClosed(view: SwipeRevealLayout) {
                super.onClosed(view)
                binding.savedTripMarker.alpha = 1f
            }

            // E.g. a slideOffset of 0.2 gives alpha 0.5; onOpened and onClosed then snap the alpha
            // to 0 or 1.
            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                super.onSlide(view, slideOffset)
                // fully transparent once slideOffset reaches 0.4f
                binding.savedTripMarker.alpha = 1 - (slideOffset * 2.5f)
            }
        })
        // Returns the result of onSwipeTouch, which is false, so the event still reaches the swipe
        // layout and click handling.
        binding.trip.setOnTouchListener { view, event ->
            onSwipeTouch(this, view, event)
        }

        // Size the swipe action buttons to the row height once the row is laid out
        val mainContainer = binding.root
        // Once the row is laid out with no pending request its height is final, so the syncs are
        // posted at once; otherwise they wait for the next layout.
        if (ViewCompat.isLaidOut(mainContainer) && !mainContainer.isLayoutRequested) {
            binding.calendarEntry.post(
                LayoutWidthSync(
                    this,
                    mainContainer
                )
            )
            binding.calendarEntry.post(
                SaveJourneyWidthSync(
                    this,
                    mainContainer
                )
            )
            binding.removeSavedJourney.post(
                RemoveJourneyWidthSync(
                    this,
                    mainContainer
                )
            )
        } else {
            // Removes itself on its first call, so it runs once per bind instead of piling up on a
            // recycled root.
            mainContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    mainContainer.removeOnLayoutChangeListener(this)
                    // Posted rather than applied inline, so the layoutParams change happens
                    // outside this layout callback.
                    binding.calendarEntry.post(
                        LayoutWidthSync(
                            this@TripViewHolder,
                            mainContainer
                        )
                    )
                    binding.calendarEntry.post(
                        SaveJourneyWidthSync(
                            this@TripViewHolder,
                            mainContainer
                        )
                    )
                    binding.removeSavedJourney.post(
                        RemoveJourneyWidthSync(
                            this@TripViewHolder,
                            mainContainer
                        )
                    )
                }
            })
        }
    }

    /**
     * A null quote hides the ticket block. Otherwise the price text is the currency name, a space
     * and the formatted amount, and the saver marker follows isSaverProduct.
     */
    fun showPriceQuote(quote: PriceQuote?, animate: Boolean) {
        if (quote != null) {
            binding.priceFrom.text = context.getString(R.string.schedule_trips_pricequote_from)
            binding.ticketBestPriceTv.text =
                quote.price.currency.name + " " + quote.price.formattedAmount()
            binding.saverTicketMarker.visibility = if (quote.isSaverProduct) View.VISIBLE else View.GONE

            // The slide-in starts just before the block is made visible.
            if (animate) {
                val anim: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
                binding.ticketInfo.startAnimation(anim)
            }
            binding.ticketInfo.visibility = View.VISIBLE
        } else {
            binding.ticketInfo.visibility = View.GONE
        }
    }

    /**
     * Here visible means the trip is saved. The marker uses INVISIBLE so it keeps its space, and
     * the save and remove actions swap.
     */
    fun updateJourneyState(visible: Boolean) {
        binding.savedTripMarker.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        setVisibleIf(binding.saveJourney, !visible)
        setVisibleIf(binding.removeSavedJourney, visible)
    }


    /**
     * Keeps the current typeface family and switches only its style, using a default face when the
     * view has none.
     */
    private fun TextView.applyTypeface(isBold: Boolean) {
        this.typeface = Typeface.create(
            this.getTypeface() ?: if (isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
            if (isBold) Typeface.BOLD else Typeface.NORMAL
        )
    }

    private fun onDetailsClicked(holder: TripViewHolder, trip: Trip, view: View?) {
        holder.scheduleTripSelectionCallBack.onTripSelected(trip)
    }

    /**
     * Calls the consumer at once, then calls close(false) on the swipe layout 500 ms later.
     */
    private fun onAddToCalendarClicked(
        addToCalendarConsumer: Consumer<Trip>,
        trip: Trip,
        holder: TripViewHolder,
        view: View?
    ) {
        Logger2.error("Add to calendar clicked")
        addToCalendarConsumer.accept(trip)

        binding.root.postDelayed({ closeSwipeLayout(holder) }, 500)

    }

    private fun closeSwipeLayout(holder: TripViewHolder) {
        holder.binding.swipeReveal.close(false)
    }

    /**
     * Starts closing the swipe layout first and calls the consumer 200 ms later, the reverse of
     * the calendar action.
     */
    private fun onSaveClicked(
        trip: Trip,
        holder: TripViewHolder,
        saveTripConsumer: Consumer<Trip>,
        view: View?
    ) {
        Logger2.error("Saved Trip: " + trip.ctxRecon)
        holder.binding.swipeReveal.close(true)
        binding.root.postDelayed({
            acceptSavedTrip(saveTripConsumer, trip)
        }, 200)

    }

    private fun acceptSavedTrip(saveTripConsumer: Consumer<Trip>, trip: Trip) {
        saveTripConsumer.accept(trip)
    }

    /**
     * Uses the same order as saving: close the swipe layout, then pass the trip to the remove
     * consumer after 200 ms.
     */
    private fun onRemoveClicked(
        trip: Trip,
        holder: TripViewHolder,
        removeSavedTripConsumer: Consumer<Trip>,
        view: View?
    ) {
        Logger2.error("Removed Trip: " + trip.ctxRecon)
        holder.binding.swipeReveal.close(true)
        binding.root.postDelayed({ acceptRemovedTrip(removeSavedTripConsumer, trip) }, 200)
    }

    private fun acceptRemovedTrip(removeSavedTripConsumer: Consumer<Trip>, trip: Trip) {
        removeSavedTripConsumer.accept(trip)
    }

    /**
     * MOVE or CANCEL hides the ripple background; any other action, such as DOWN or UP, shows it
     * again.
     */
    private fun onSwipeTouch(holder: TripViewHolder, view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_CANCEL) {
            // hide background ripple while swiping
            holder.binding.rippleBackground.visibility = View.INVISIBLE
        } else {
            holder.binding.rippleBackground.visibility = View.VISIBLE
        }
        // Pass the event to the swipe layout
        return false
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden action takes no room in the revealed area.
     */
    private fun setVisibleIf(view: View, condition: Boolean) {
        view.visibility = if (condition) View.VISIBLE else View.GONE
    }

}
