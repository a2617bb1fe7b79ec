/*
 * Shows one trip's details in a bottom sheet dialog: route, optional via, duration and change
 * count, date, the leg list, a status info box and a ticket button. The trip, via text, search
 * date and dismiss flag all come from navigation arguments. The saved state is asked of
 * TripEligibilityChecker on every read. Bookmarking posts a fragment result under
 * "RESULT_KEY_SAVE_TRIPS" with the trip and the wanted new state. onViewCreated wires the dialog,
 * legs, texts and the one-shot margin listener; onDestroyView disposes pending timers and nulls
 * the binding, after which requireBinding and getBinding throw.
 */
package ch.bls.vbe.features.schedule.tripdetails

import app.analytics.EventParam
import app.analytics.TrackingEvent2
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseActions
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.features.schedule.travel.TripStationInfo
import ch.bls.vbe.utils.Formatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.TripDetailsBottomSheetBinding
import legs.LegIcons
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import ui.schedule.legs.LegAdapter
import app.ui.util.forceShowPopupIcons
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import app.welmevik.TripEligibilityChecker
import app.tripdetails.TripDetailsBottomSheetFragmentArgs
import app.tripdetails.TripDetailsBottomSheetFragmentDirections
import app.tripdetails.TripDetailsBottomSheetHiltBase
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TripDetailsBottomSheetFragment : TripDetailsBottomSheetHiltBase() {

	@Inject
	lateinit var tripSavedChecker: TripEligibilityChecker

	private val navArgs : TripDetailsBottomSheetFragmentArgs by navArgs()

	private var binding: TripDetailsBottomSheetBinding? = null
	private val disposables = CompositeDisposable()
	private var host: BaseActions? = null

	private val isTripSaved: Boolean
		get() = tripSavedChecker.isTripValid(trip)

	private val trip: Trip
		get() = navArgs.trip
	private val via: String?
		get() = navArgs.via
	private val searchDate: Date
		get() = navArgs.searchDate

	private val shouldDismissOnSave: Boolean
		get() = navArgs.navigatedFromSchedule


	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Fails with IllegalStateException when the hosting context does not implement
		// BaseActions.
		host = context as? BaseActions
			?: error("Context must implement ${BaseActions::class.java.name}")
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = TripDetailsBottomSheetBinding.inflate(inflater, container, false)
		return requireBinding().root
	}

	override fun onDestroyView() {
		disposables.dispose()
		binding = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupDialogBehavior()
		setupLegList()
		bindTripDetails()
		// The footer's height is only known after layout, so the content margin is set from a
		// global layout listener.
		val listener = BottomMarginLayoutListener(view, this)
		view.viewTreeObserver.addOnGlobalLayoutListener(listener)
	}

	private fun setupDialogBehavior() {
		dialog?.setOnShowListener { di ->
			expandBottomSheet(di)
		}
	}

	@SuppressLint("SetTextI18n")
	private fun bindTripDetails() {
		val context = requireContext()

		trip.also {
			requireBinding().tripOrigDestTv.text = it.firstLeg.origin.name + " - " + it.lastLeg.destination.name

			if (via.isNullOrBlank()) {
				requireBinding().tripVia.visibility = View.GONE
				requireBinding().tripVia.text = ""
			} else {
				requireBinding().tripVia.visibility = View.VISIBLE
				requireBinding().tripVia.text = "${requireContext().getString(R.string.global_via)}: ${via}"
			}

			// Counts non-walking legs; for example 3 such legs fall to the else branch and show 2
			// changes.
			val changes = it.legList.legs.filter { leg -> !leg.needsToWalk }.size

			val changesText = when (changes) {
				1 -> context.getString(R.string.trip_direct)
				2 -> context.getString(R.string.schedule_trips_changes_single)
				else -> context.getString(R.string.schedule_trips_changes_multiple, changes - 1)
			}

			// Whole minutes from the first departure to the last arrival; for example 135 minutes
			// are passed as 2 hours and 15 minutes.
			val duration = Minutes.minutesBetween(it.firstLeg.departureDateTime, it.lastLeg.arrivalDateTime).minutes

			requireBinding().durationLegsTv.text = LegIcons.formatDuration(duration / 60, duration % 60, false) + ", " + changesText
			requireBinding().tripDateTv.text = Formatter.getInstance().formatDate(it.firstLeg.departureDateTime?.toDate(), "dd. MMM yyyy")

			requireBinding().displayOffersBtn.setText(requireContext().getString(R.string.schedule_details_show_tickets))

			requireBinding().displayOffersBtn.setOnClickListener { onShowTicketsClicked(it) }
			// The overflow menu is hidden for trips that have already departed.
			requireBinding().menu.visibility = if (it.isDepartureInPast) View.GONE else View.VISIBLE
			requireBinding().menu.setOnClickListener { onMenuClicked(it) }

			updateStatusText()
		}
	}

	private fun setupLegList() {
		requireBinding().legListRv.layoutManager = LinearLayoutManager(context)
		val adapter = LegAdapter(requireBinding().legListRv,
			requireBinding().legListRv.layoutManager!!,
			trip.legList,
			{ onLegActionClicked(it) },
			{ this@TripDetailsBottomSheetFragment.onTripEvent(it) })
		requireBinding().legListRv.adapter = adapter
		// Forces a full bind of the leg list right after the adapter is attached.
		adapter.notifyDataSetChanged()
	}


	private fun onMenuClicked(v: View) {
		showOverflowMenu(requireBinding().menu, trip)
	}


	private fun onShowTicketsClicked(view: View) {
		dismiss()
		val action = TripDetailsBottomSheetFragmentDirections.actionToOfferList(trip, null, searchDate)
		navigate(action)
	}

	private fun showOverflowMenu(view: View, trip: Trip) {
		val context: Context = ContextThemeWrapper(this.context, R.style.PopupMenuStyle)
		val popup = PopupMenu(context, view, Gravity.END)
		popup.inflate(R.menu.menu_trip_detail)

		// Menu items are picked by position, so this relies on the calendar item coming first and
		// the bookmark item second in menu_trip_detail.
		val calendarManagerItem = popup.menu.getItem(0)
		calendarManagerItem.title = requireContext().getString(R.string.schedule_trips_save_to_calendar)

		val bookmarkTripItem = popup.menu.getItem(1)
		bookmarkTripItem.icon = ContextCompat.getDrawable(
			requireContext(), when (isTripSaved) {
				true -> R.drawable.ic_delete_action
				false -> R.drawable.ic_outlined_bookmark
			}
		)

		bookmarkTripItem.title = requireContext().getString(
			when {
				isTripSaved -> R.string.schedule_trips_remove_journey
				else -> R.string.schedule_trips_save_journey
			}
		)

		popup.setOnMenuItemClickListener {
			when {
				it == calendarManagerItem -> {
					LegIcons.addToCalendar(requireActivity(), trip)
					true
				}

				it == bookmarkTripItem -> {
					Bundle().also { result ->
						result.putSerializable("DATA_KEY_TRIP", this.trip)
						// Asks for the opposite of the current state, so one item both saves and
						// removes.
						result.putBoolean("DATA_KEY_SAVE_TRIP", !this.isTripSaved)
						setFragmentResult("RESULT_KEY_SAVE_TRIPS", result)
					}

					if (shouldDismissOnSave) {
						dismiss()
					}

					// isTripSaved is read again here, after the result was posted, so the message
					// appears only if the checker now reports the trip as saved.
					if (isTripSaved) {
						showSavedMessage()
					}
					true
				}

				else -> super.onContextItemSelected(it)
			}
		}
		popup.forceShowPopupIcons()
		popup.show()
	}

	private fun onTripEvent(event: TrackingEvent2) {
		when (event) {
			// These two info events carry the trip's string form as a parameter; all other events
			// are logged without parameters.
			TrackingEvent2.SCHEDULE_TRIP_DETAIL_VOI_INFO_SHOWN,
			TrackingEvent2.SCHEDULE_TRIP_DETAIL_MY_BUXI_INFO_SHOWN -> {
				this.logEvent(
					event, bundleOf(EventParam.TRIP.typeName to trip.toString())
				)
			}

			else -> this.logEvent(event)
		}
	}

	private fun onLegActionClicked(stationInfo: TripStationInfo) {
		openLink(stationInfo)
	}

	private fun openLink(stationInfo: TripStationInfo) {
		// The click event is logged only for MyBuxi and Voi stations; the link is opened for any
		// station type.
		if (stationInfo is TripStationInfo.MyBuxiStation) {
			logEvent(TrackingEvent2.SCHEDULE_TRIP_DETAIL_MY_BUXI_INFO_CLICKED)
		} else if (stationInfo is TripStationInfo.VoiStation) {
			logEvent(TrackingEvent2.SCHEDULE_TRIP_DETAIL_VOI_INFO_CLICKED)
		}
		val browserIntent = Intent(Intent.ACTION_VIEW)
		browserIntent.data = Uri.parse(stationInfo.url)
		// If no installed activity can handle the URL, the click does nothing beyond logging.
		if (browserIntent.resolveActivity(requireActivity().packageManager) != null) {
			startActivity(browserIntent)
		}
	}


	private fun showSavedMessage() {
		requireBinding().tripSavedSuccessMessage.text = requireContext().getString(R.string.schedule_trips_saved_journey_success_message)
		TransitionManager.beginDelayedTransition(requireBinding().contentContainer, Fade(Fade.IN))
		requireBinding().tripSavedSuccess.visibility = View.VISIBLE
		// Hides the message again after two seconds on the main thread; keeping the subscription
		// in disposables lets onDestroyView cancel it before the binding is cleared.
		disposables += Completable.timer(2, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe {
				this.hideSavedMessage()
			}
	}

	private fun hideSavedMessage() {
		TransitionManager.beginDelayedTransition(requireBinding().contentContainer, Fade(Fade.OUT))
		requireBinding().tripSavedSuccess.visibility = View.GONE
	}

	private fun updateStatusText() {
		val context = requireContext()

		val previousLegs = trip.legList.legs.firstOrNull { !it.needsToWalk }
		// True only when departure plus 2 minutes is before now. It stays null when every leg is
		// walking or the departure time is null.
		val stillOnTime = previousLegs?.departureDateTime?.plusMinutes(2)?.isBefore(LocalDateTime.now())

		// Cases are checked in order, so a started saved trip wins over the past-departure text,
		// which wins over the car transport and 60-day texts.
		when {
			trip.isDepartureInPast && this.isTripSaved -> requireBinding().infoBox.text = context.getString(R.string.trip_info_saved_and_started)
			// Only an explicit true matches here; null from the nullable chain falls through to
			// later cases.
			stillOnTime == true -> requireBinding().infoBox.text = context.getString(R.string.trip_info_in_the_past)
			trip.hasAvlLegCategory -> requireBinding().infoBox.text = context.getString(R.string.trip_info_no_autoverlad_offers)
			trip.isMoreThan60DaysInFuture -> requireBinding().infoBox.text = context.getString(R.string.trip_info_too_far_in_future)
			else -> {
				requireBinding().displayOffersBtn.visibility = View.VISIBLE
				requireBinding().infoBox.visibility = View.GONE
			}
		}
	}

	companion object {
		private fun expandBottomSheet(di: DialogInterface) {
			// The cast throws if the dialog is not a BottomSheetDialog, and the lookup of
			// design_bottom_sheet must find a view or the !! throws.
			val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog

			val bottomSheetInternal =
				bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
			val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal!!)
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
			// With collapsed skipped, dragging the sheet down hides it instead of stopping at the
			// peek height.
			bottomSheetBehavior.setSkipCollapsed(true)
		}

		/**
		 * Gives BottomMarginLayoutListener access to the private binding.
		 */
		fun getBinding(fragment: TripDetailsBottomSheetFragment): TripDetailsBottomSheetBinding {
			return fragment.requireBinding()
		}
	}

	private fun requireBinding() = binding!!


}
