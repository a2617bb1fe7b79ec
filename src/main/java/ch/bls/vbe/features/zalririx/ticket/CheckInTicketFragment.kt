/*
 * Shows a check-in ticket screen whose content follows the view model's tracking state. While
 * tracking, traveller and ticket data from the view model are bound into the layout. While idle, a
 * state-reason overlay child fragment covers the screen. Any other state leaves the screen through
 * a back press. onStart blocks screenshots and starts the elapsed-time refresh, and onStop undoes
 * both. A valid QR code leads to the check-in screen only when the navigation argument allows it.
 */
package ch.bls.vbe.features.zalririx.ticket

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import app.ui.binding.CheckInControlTicketBinding
import app.fare.type.FareType2
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger2
import org.joda.time.LocalDateTime
import app.reason.Result
import app.reason.StateReasonOverlayFragment
import app.tracking.TrackingState
import app.tracking.trackingIdleToStatus
import app.journey.util.formatInstant
import app.journey.util.qrCodeBitmap

class CheckInTicketFragment : CheckInTicketFragmentBase() {

    private val viewModel: CheckInTicketViewModel by viewModels()

    private val args: CheckInTicketFragmentArgs by navArgs()

    /**
     * Holds a value only between onCreateView and onDestroyView, so requireBinding throws if it is
     * called outside that window.
     */
    private var binding: CheckInControlTicketBinding? = null

    private fun updateScreenShareWarning() {
        val isScreenShared = secureScreen.isScreenShared()
        // While the screen is shared, the whole ticket content is hidden. It comes back on the
        // next refresh after sharing stops.
        requireBinding().content.setVisibility(if (isScreenShared) View.GONE else View.VISIBLE)
        Logger2.error("Screen sharing detected: %s", isScreenShared)
    }

    private fun removeOverlayFragment() {
        val overlay = findOverlayFragment()
        if (overlay != null) {
            // Removal is needed because tracking can resume after an idle state, and the overlay
            // would otherwise keep covering the bound ticket.
            childFragmentManager.beginTransaction().remove(overlay).commit()
        }
    }

    private fun requireBinding(): CheckInControlTicketBinding {
        return binding!!
    }

    private fun getNavigationIconId(): Int = args.toolbarUpIcon

    private fun findOverlayFragment() =
        childFragmentManager.findFragmentByTag(StateReasonOverlayFragment.TAG) as StateReasonOverlayFragment?

    private fun navigateToCheckIn() {
        // Without this argument flag, a valid QR code leaves the user on this screen.
        if (!args.isHandleDrateRio) return
        navigator.navigate(CheckInTicketNavActions.toCheckInFragment())
    }

    private fun observeNavigationEvents() {
        // Elapsed-time events update the validity clock, and refresh events re-check screen
        // sharing. Other event types are ignored here.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event is CheckInTicketViewModel.CheckInEvent.UpdateElapsedTrackingTime) {
                showTime(event.elapsedTrackingTime)
            } else if (event is CheckInTicketViewModel.CheckInEvent.TrackingRefresh) {
                updateScreenShareWarning()
            }
        }
    }

    private fun observeQrCode() {
        viewModel.croppedQrCode.observe(viewLifecycleOwner) { qrCode ->
            requireBinding().ivNovaQrCode.setImageBitmap(qrCode)
        }
    }

    private fun observeOverlayEvents() {
        // Every state other than Tracking and TrackingIdle closes the screen.
        viewModel.trackingState.observe(viewLifecycleOwner) { trackingState ->
            when (trackingState) {
                is TrackingState.Tracking -> bindTicket(trackingState.tracker)
                is TrackingState.TrackingIdle -> showOverlay(trackingState)
                else -> requireActivity().onBackPressed()
            }
        }
    }

    private fun observeViewModel() {
        observeNavigationEvents()
        observeOverlayEvents()
        observeQrCode()
        viewModel.qrCodeValid.observe(viewLifecycleOwner) { isQrCodeValid ->
            if (isQrCodeValid) {
                navigateToCheckIn()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTicket(tracker: Tracker) {
        removeOverlayFragment()

        // The overlay is already removed at this point. If any required data is missing, the
        // fields keep their inflated contents.
        if (viewModel.additionalInfo == null ||
            viewModel.authorisationMetadata == null ||
            viewModel.travelTokenData == null ||
            viewModel.traveller == null
        )
            return

        // Only the Nova and NovaPt variants carry a code and ticket id. Any other variant shows an
        // empty string.
        val ticketCode = when {
            viewModel.additionalInfo is AdditionalInfo.Nova -> (viewModel.additionalInfo as AdditionalInfo.Nova).fqCode
            viewModel.additionalInfo is AdditionalInfo.NovaPt -> (viewModel.additionalInfo as AdditionalInfo.NovaPt).fqCode
            else -> ""
        }
        val ticketId = when {
            viewModel.additionalInfo is AdditionalInfo.Nova -> (viewModel.additionalInfo as AdditionalInfo.Nova).novaTicketId
            viewModel.additionalInfo is AdditionalInfo.NovaPt -> (viewModel.additionalInfo as AdditionalInfo.NovaPt).novaTicketId
            else -> ""
        }

        // Only a non-null bitmap is passed to the view model. The image on screen is whatever
        // croppedQrCode emits.
        val travelToken = viewModel.travelTokenData!!.qrCodeBitmap()
        if (travelToken != null) {
            viewModel.onQrCodeCaptured(travelToken)
        }
        val traveller = viewModel.traveller!!
        requireBinding().tvUserName.setText("${traveller.firstName} ${traveller.lastName}")
        // This requires a non-null date of birth that Joda can parse as a local date-time. For
        // example, 1990-04-05T00:00 becomes 05.04.1990.
        requireBinding().tvUserDateOfBirth.setText(LocalDateTime.parse(traveller.dateOfBirth!!.value).toString("dd.MM.yyyy"))
        val authorisationMetadata = viewModel.authorisationMetadata!!
        requireBinding().tvDepartureStation.setText(authorisationMetadata.checkinStationName)
        // Left blank when the tracker has no start time.
        requireBinding().tvCheckinTime.setText(tracker.getTrackerStartTime()?.formatInstant("HH:mm").orEmpty())
        requireBinding().tvFqCode.setText(ticketCode)
        requireBinding().tvTicketId.setText("Ticket-ID: $ticketId")

        requireBinding().tvClass.setText(
            when (traveller.classLevel) {
                // Every class level other than FIRST is shown as second class.
                ClassLevel.FIRST -> getString(ch.bls.vbe.R.string.global_first_class)
                else -> getString(ch.bls.vbe.R.string.global_second_class)
            }
        )
        // Half fare is shown if at least one pass carries the HALF_FARE tariff code. Otherwise
        // full fare is shown.
        val sbbFare = viewModel.traveller!!.passes
            .filter { it.tariffId() == FareType2.HALF_FARE.code }

        requireBinding().tvFare.setText(
            when {
                sbbFare.isEmpty() -> getString(ch.bls.vbe.R.string.global_full_fare)
                else -> getString(ch.bls.vbe.R.string.global_half_fare)
            }
        )
    }

    private fun showOverlay(state: TrackingState) {
        // Queued is only a fallback for states that are not TrackingIdle, and the observer passes
        // only TrackingIdle here.
        val status: Result = (state as? TrackingState.TrackingIdle)?.trackingIdleToStatus() ?: Result.Progress.Queued
        // Using replace with the fixed tag keeps at most one overlay and lets findOverlayFragment
        // locate it later for removal.
        childFragmentManager.beginTransaction()
            .replace(ch.bls.vbe.R.id.overlay_container, StateReasonOverlayFragment.newInstance(status), StateReasonOverlayFragment.TAG)
            .commit()
    }

    // shows the elapsed time as a time of day counted from midnight
    private fun showTime(elapsedTrackingTime: Long) {
        // Milliseconds are truncated to whole seconds and added to midnight. For example,
        // 3,725,000 ms gives 01:02:05. Values of 24 hours or more wrap, so 90,000,000 ms shows
        // 01:00:00.
        val date = LocalDateTime.now().withMillisOfDay(0).plusSeconds((elapsedTrackingTime / 1000).toInt()).toDate()
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        requireBinding().tvValidSinceValue.setText(timeFormat.format(date))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class result is discarded, and the inflated binding root becomes this
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CheckInControlTicketBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Screenshot blocking and the time refresh are paired with their reversal in onStop, so
        // they stay active only while the fragment is started.
        secureScreen.blockScreenshots()
        viewModel.startTrackingTimeRefresh()
        // Reports the ticket as opened each time the fragment starts, which is paired with
        // onTicketClosed in onStop.
        viewModel.onTicketOpened()
    }

    override fun onStop() {
        super.onStop()
        secureScreen.allowScreenshots()
        viewModel.stopTrackingTimeRefresh()
        viewModel.onTicketClosed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they end with the view and are
        // registered again on each new view.
        observeViewModel()

        requireBinding().toolbar.setTitle(getString(ch.bls.vbe.R.string.zalririx_ticket_nav_bar_title))
        // The up icon comes from the toolbarUpIcon navigation argument, so callers choose it.
        requireBinding().toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), getNavigationIconId()))
        requireBinding().toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        requireBinding().tvProductDescription.setText(getString(ch.bls.vbe.R.string.zalririx_ticket_product_description))

        // A colon is appended to the localized label text.
        requireBinding().tvDepartureLabel.setText(getString(ch.bls.vbe.R.string.zalririx_ticket_start_station) + ":")

        requireBinding().tvValidityDescription.setText(getString(ch.bls.vbe.R.string.zalririx_ticket_validity_description))

        requireBinding().tvValidSince.setText(getString(ch.bls.vbe.R.string.zalririx_ticket_validity_since))

        requireBinding().tvCheckinAt.setText(getString(ch.bls.vbe.R.string.zalririx_ticket_checkin_at))

        // hide the specimen
        requireBinding().tvSpecimen.setVisibility(View.GONE)
    }
}
