/*
 * Shows the detail screen of a redeemed multi-journey ticket, filled from the navigation
 * arguments, and shows a live countdown until the ticket expires. The views are set once in
 * onViewCreated: a route view or a station view, then the validity dates, the fqCode and a QR
 * bitmap decoded from the journey's Base64 security bar code. The countdown comes from
 * MfkRalreNexViewModel, which is started in onResume against journey.validTo and cancelled in
 * onPause. Each RemainingTime state rewrites the countdown text, and a value of zero or less
 * leaves the screen.
 */
package ch.bls.vbe.features.mfk.detail.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.NavHostFragment
import ch.bls.vbe.R
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.MultiJourneyRouteReservation
import ch.bls.vbe.utils.ui.BitmapDecoder
import ch.bls.vbe.utils.ui.showErrorSnackbar
import app.error.ErrorMessage
import app.ui.binding.FragmentMfkRalreNexBinding
import ralrenex.RalreNexFragmentArgs
import ralrenex.RalreNexFragmentBase
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MfkRalreNexFragment : RalreNexFragmentBase() {

    private val classAndFare get() = navArgs.classAndFare
    private val journey get() = navArgs.journey
    private val reservation get() = navArgs.mfkReservation
    /**
     * Chooses the toolbar title: the multiple-day label when isMultipleDayTicket() holds,
     * otherwise the generic label.
     */
    private val ticketTitle
        get() = if (reservation.isMultipleDayTicket()) {
            getString(R.string.global_multiple_day_ticket)
        } else {
            getString(R.string.global_mfk)
        }
    private var binding: FragmentMfkRalreNexBinding? = null
    private val viewModel: MfkRalreNexViewModel by viewModels()
    private val navArgs: RalreNexFragmentArgs by navArgs()

    @Inject
    lateinit var mainNavigator: SettingsStore

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private fun getBinding() = binding!!

    private fun observeViewModel() {
        viewModel.errors.observe(this, ::showError)
        viewModel.ticketState.observe(this, ::handleTicketState)
    }

    /**
     * Only ErrorMessage throwables, whose code is a string resource id, produce a snackbar; any
     * other throwable is dropped without a message.
     */
    private fun showError(throwable: Throwable) {
        if (throwable is ErrorMessage) {
            val message = getString(throwable.code)
            getBinding().coordinator.showErrorSnackbar(message)
        }
    }

    private fun handleTicketState(ticketState: MfkRalreNexViewModel.TicketState) {
        when (ticketState) {
            is MfkRalreNexViewModel.TicketState.RemainingTime -> {
                showRemainingTime(ticketState.remainingTime)
                // Leave the screen once the ticket has expired
                if (ticketState.remainingTime <= 0L) {
                    activity?.onBackPressed()
                }
            }
        }
    }

    private fun onNavigationClick(view: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Route variant: the station pair follows the journey's direction, so a journey that starts at
     * the reservation's destination shows "destination - origin". The description row is hidden
     * when the reservation has no description.
     */
    private fun showRouteDetails(reservation: MultiJourneyRouteReservation) {
        getBinding().departArriveLabel.text = getString(R.string.global_route) + ":"
        getBinding().descriptionLabel.text =
            getString(R.string.global_via).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + ":"
        getBinding().fromStationValue.text = if (journey.origin == reservation.origin) {
            reservation.origin.name + " - " + reservation.destination.name
        } else {
            reservation.destination.name + " - " + reservation.origin.name
        }

        if (reservation.description.isEmpty()) {
            getBinding().descriptionLabel.visibility = View.GONE
            getBinding().descriptionValue.visibility = View.GONE
        }
    }

    private fun showStationDetails() {
        getBinding().departArriveLabel.text = getString(R.string.mfk_ticket_details_origin_station)
        getBinding().descriptionLabel.text = getString(R.string.mfk_ticket_details_zone)
        getBinding().fromStationValue.text = journey.origin.name
    }

    /**
     * Splits the milliseconds into days, hours, minutes and seconds by subtracting each larger
     * unit in turn, then drops the leading zero units. For example, 90061000 ms gives "01d 01h 01m
     * 01s", 65000 ms gives "01m 05s", and anything under 1000 ms falls through to the expired
     * text.
     */
    private fun formatRemainingTime(millisUntilFinished: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        val hourMillis = millisUntilFinished - TimeUnit.DAYS.toMillis(days)
        val hours = TimeUnit.MILLISECONDS.toHours(hourMillis)
        val minuteMill = hourMillis - TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(minuteMill)
        val secMillis = minuteMill - TimeUnit.MINUTES.toMillis(minutes)
        val sec = TimeUnit.MILLISECONDS.toSeconds(secMillis)

        return when {
            days > 0 -> getString(
                R.string.mfk_ticket_details_remaining_time_format,
                String.format(Locale.getDefault(), "%02dd %02dh %02dm %02ds", days, hours, minutes, sec)
            )
            hours > 0 -> getString(
                R.string.mfk_ticket_details_remaining_time_format,
                String.format(Locale.getDefault(), "%02dh %02dm %02ds", hours, minutes, sec)
            )
            minutes > 0 -> getString(
                R.string.mfk_ticket_details_remaining_time_format,
                String.format(Locale.getDefault(), "%02dm %02ds", minutes, sec)
            )
            sec > 0 -> getString(
                R.string.mfk_ticket_details_remaining_time_format,
                String.format(Locale.getDefault(), "%02ds", sec)
            )
            else -> getString(R.string.mfk_ticket_details_expired_text)
        }
    }

    private fun showRemainingTime(remainingTime: Long) {
        getBinding().countDownTimer.text = formatRemainingTime(remainingTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered here, with the fragment as lifecycle owner, so each fragment
        // instance registers them once.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMfkRalreNexBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // Cleared before super so that no view references outlive the view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Stops the ticks while the screen is in the background; onResume restarts the timer.
        viewModel.cancelTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The end time is passed as an absolute epoch value, so the countdown is recomputed from
        // the wall clock every time the screen resumes.
        viewModel.startTimer(journey.validTo.toDate().time)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().toolbar.title = ticketTitle
        getBinding().toolbar.setNavigationOnClickListener(::onNavigationClick)

        if (reservation.isDvMfk) {
            // Relies on every isDvMfk reservation being a MultiJourneyRouteReservation; otherwise
            // the cast throws.
            showRouteDetails(reservation as MultiJourneyRouteReservation)
        } else {
            showStationDetails()
        }

        getBinding().ticketLabel.text = getString(R.string.mfk_ticket_details_class_and_reduction)
        getBinding().redeemedDatetimeLabel.text = getString(R.string.mfk_ticket_details_devaluated_on)
        getBinding().validityDatetimeLabel.text = getString(R.string.mfk_ticket_details_valid_to)

        getBinding().ticketDetailsValue.text = classAndFare
        getBinding().descriptionValue.text = reservation.description
        getBinding().redeemedDatetimeValue.text = journey.validFrom.toString("dd.MM.yyyy, HH:mm")
        getBinding().validityDatetimeValue.text = journey.validTo.toString("dd.MM.yyyy, HH:mm")
        getBinding().fqCode.text = reservation.reservationStatus.contentMultiJourney?.fqCode!!

        getBinding().qrCode.visibility = View.VISIBLE
        getBinding().qrCode.setImageBitmap(BitmapDecoder.createBitmapFromBase64String(journey.securityBarCode))
    }
}
