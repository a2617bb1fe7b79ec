/*
 * Keeps the start station, the station list and the class in fields that outlive the view, and
 * redraws them from two Rx streams: tracking states from TrackingController and DrateRio states
 * from DrateRioManager, both observed on the main thread and cleared in onDestroyView. The station
 * list also goes to the activity-scoped SelectedNearbyStopViewModel, and a pick in the nearby list
 * comes back as a fragment result that replaces the start station. Slider actions call checkIn2
 * with the chosen station and class, or checkOut2.
 */
package ch.bls.vbe.features.zalririx.checkin

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import app.checkin.CheckInHiltFragment
import app.reason.StateReasonOverlayFragment
import app.selrenix.DrateRioManager
import app.selrenix.DrateRioStateHolder
import app.tracking.TrackingController
import app.tracking.TrackingState
import app.tracking.notReadyToStatus
import app.tracking.trackingIdleToStatus
import app.ui.binding.CheckInFragmentBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.features.zalririx.nearbystations.SelectedNearbyStopViewModel
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.ClassLevel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import javax.inject.Inject

/**
 * The check-in screen: the start station (the nearest one, or one picked from the nearby list),
 * the class, and the slide control that checks in and out. A planned smart stop opens its screen;
 * a tracker that is not ready or idle shows its reason over the screen.
 */
class CheckInFragment : CheckInHiltFragment() {

    /** An animator listener that only needs the end of an animation. */
    interface OnAnimationEndListener : Animator.AnimatorListener {
        /**
         * Empty defaults leave onAnimationEnd as the one callback an implementer writes.
         */
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /** An animator listener that only needs the repetitions of an animation. */
    interface OnAnimationRepeatListener : Animator.AnimatorListener {
        /**
         * Same pattern, leaving only onAnimationRepeat to write.
         */
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
    }

    /**
     * Source of the tracking states and target of the slider's check-in and check-out.
     */
    @Inject
    lateinit var trackingController: TrackingController

    /**
     * A Scheduled state from it opens the DrateRio screen.
     */
    @Inject
    lateinit var drateRioManager: DrateRioManager

    /** Activity-scoped: the nearby list reads the stations set here. */
    private val selectedStopViewModel: SelectedNearbyStopViewModel by activityViewModels()

    /**
     * Null outside the view's lifetime; the stream handlers and showStation check it, so late
     * events do nothing.
     */
    private var binding: CheckInFragmentBinding? = null
    /**
     * Cleared, not disposed, in onDestroyView, so a recreated view can add new subscriptions to
     * it.
     */
    private val disposables = CompositeDisposable()

    /** The stations of the last Ready state, nearest first. */
    private var stations: List<Station> = emptyList()
    /**
     * Survives view recreation; null until a Ready state brings stations or the user picks one.
     */
    private var selectedStation: Station? = null
    /**
     * Matches the KLASSE_2 preset put on the selector in onViewCreated.
     */
    private var classLevel: ClassLevel = ClassLevel.SECOND

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nearby list returns the id of the station the user picked.
        parentFragmentManager.setFragmentResultListener("RESULT_KEY_NEARBY_STATION", this) { _, bundle ->
            val id = bundle.getString("DATA_KEY_NEARBY_STATION")
            // An id missing from the current list keeps the earlier choice; the text is redrawn
            // either way.
            stations.firstOrNull { it.id() == id }?.let { selectedStation = it }
            showStation()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CheckInFragmentBinding.inflate(inflater, container, false)
        return binding!!.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.startStationLabel.text = getString(R.string.zalririx_ticket_start_station)
        b.showJourneysButton.text = getString(R.string.zalririx_checkin_show_journeys)
        b.ticketButton.text = getString(R.string.zalririx_checkin_show_ticket)
        b.startStationBoard.setOnClickListener { openNearbyStations() }
        b.startStationText.setOnClickListener { openNearbyStations() }
        // Back to the nearest station; with no stations it becomes null and the text empties.
        b.resetStation.setOnClickListener {
            selectedStation = stations.firstOrNull()
            showStation()
        }
        b.showJourneysButton.setOnClickListener {
            navigator.navigate(ActionOnlyNavDirections(R.id.action_checkInFragment_to_journeyDayFragment))
        }
        b.ticketButton.setOnClickListener {
            startActivity(Intent(requireContext(), CheckInTicketActivity::class.java))
        }
        b.classSelector.selection.observe(viewLifecycleOwner) {
            // Only KLASSE_1 maps to first class; any other code counts as second.
            classLevel = if (it == ClassTypeCode.KLASSE_1) ClassLevel.FIRST else ClassLevel.SECOND
        }
        b.classSelector.setClassType(ClassTypeCode.KLASSE_2)
        // Actions other than the two requests are ignored here.
        b.sliderView.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                CheckInSliderView.SliderAction.CheckInRequest -> checkIn()
                CheckInSliderView.SliderAction.CheckOutRequest -> trackingController.checkOut2(false)
                else -> {}
            }
        }
        // Shows a start station kept from before the view was recreated, ahead of the first state.
        showStation()
        observeTrackingStates()
        observeDrateRio()
    }

    private fun observeTrackingStates() {
        // An error is logged and ends the subscription; no more states arrive until the view is
        // created again.
        disposables += trackingController.observeTrackingStates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger2.logException(it) }, onNext = ::onTrackingState)
    }

    private fun observeDrateRio() {
        // Each Scheduled emission navigates again; other states do nothing here.
        disposables += drateRioManager.observeDrateRioStates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger2.logException(it) }, onNext = { state ->
                if (state is DrateRioStateHolder.Scheduled) {
                    navigator.navigate(ActionOnlyNavDirections(R.id.action_checkInFragment_to_drateRioFragment))
                }
            })
    }

    private fun onTrackingState(state: TrackingState) {
        // States arriving with no view are dropped.
        val b = binding ?: return
        b.sliderView.setTrackingState(state)
        // Any earlier reason overlay is removed first; only NotReady and TrackingIdle add a new
        // one below.
        removeReason()
        when (state) {
            is TrackingState.Ready -> {
                // Example: with B selected, new stations [A, C] make A the start; with [C, B] B
                // stays.
                stations = state.stations
                selectedStopViewModel.setStations(state.stations)
                // The nearest station stays the start until the user picks another one.
                if (selectedStation == null || stations.none { it.id() == selectedStation!!.id() }) {
                    selectedStation = stations.firstOrNull()
                }
                showStation()
            }
            is TrackingState.Tracking -> {
                // Shows the check-in station's name without changing selectedStation; a null name
                // leaves the text as it was.
                state.tracker.getCheckInStationName()?.let { b.startStationText.text = it }
            }
            is TrackingState.NotReady -> state.notReadyToStatus()?.let(::showReason)
            is TrackingState.TrackingIdle -> state.trackingIdleToStatus()?.let(::showReason)
            else -> {}
        }
        // Tracking and TrackingIdle count as checked in: station and class inputs lock and the
        // ticket button shows; a Ready state re-enables them and hides it.
        val checkedIn = state is TrackingState.Tracking || state is TrackingState.TrackingIdle
        b.classSelector.isEnabled = !checkedIn
        b.startStationBoard.isEnabled = !checkedIn
        b.startStationText.isEnabled = !checkedIn
        b.resetStation.isEnabled = !checkedIn
        b.ticketButton.visibility = if (checkedIn) View.VISIBLE else View.GONE
    }

    private fun checkIn() {
        // With no start station the request is dropped silently.
        val station = selectedStation ?: return
        trackingController.checkIn2(station, classLevel)
    }

    private fun openNearbyStations() {
        // Nothing to choose from before a Ready state with stations.
        if (stations.isEmpty()) return
        navigator.navigate(ActionOnlyNavDirections(R.id.action_checkInFragment_to_nearbyStationListFragment))
    }

    private fun showStation() {
        binding?.startStationText?.text = selectedStation?.name().orEmpty()
    }

    private fun showReason(reason: app.reason.Result) {
        // Added under TAG so removeReason can find it.
        childFragmentManager.beginTransaction()
            .add(R.id.overlay_container, StateReasonOverlayFragment.newInstance(reason), StateReasonOverlayFragment.TAG)
            .commit()
    }

    private fun removeReason() {
        childFragmentManager.findFragmentByTag(StateReasonOverlayFragment.TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    override fun onDestroyView() {
        // Stops both streams for this view; fields such as stations and selectedStation stay.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }
}
