/*
 * Shows one ticket reservation, taken from the navigation arguments, as read-only HTML in a web
 * view, with a toolbar title and a popup menu to rename the ticket, download it as a PDF or refund
 * it. Menu actions either call the view model directly or open dialogs whose answers come back
 * through the fragment result listeners registered in onViewCreated, which then call the view
 * model. The view model's file, message and loading LiveData are observed against the view
 * lifecycle. They turn into saving and opening the PDF, showing errors, toggling the loading
 * overlay, or passing a refund result to the activity's fragment manager and popping back to the
 * tickets list. The binding exists only between onCreateView and onDestroyView.
 */
package ch.bls.vbe.features.ticket

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.TrackingEvent2
import app.ui.binding.TicketFragmentBinding
import app.ui.util.applyDarkMode
import app.ui.util.forceShowPopupIcons
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.FileUtil
import ch.bls.vbe.utils.StoragePermissionManager
import ch.bls.vbe.utils.ui.dialogs.DialogAction
import ch.bls.vbe.utils.ui.dialogs.Validator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TicketFragment() : HiltTicketFragment() {

    /**
     * RESULT_KEY_* values are fragment result request keys and DATA_KEY_* values are bundle keys
     * inside those results. RESULT_KEY_TICKET_REFUNDED is set on the activity's fragment manager,
     * so its listener must be registered there.
     */
    companion object {
        const val RESULT_KEY_POSITIVE_ACTION = "RESULT_KEY_POSITIVE_ACTION"
        const val DATA_KEY_TICKET_TITLE = "DATA_KEY_TICKET_TITLE"
        const val RESULT_KEY_REFUND_DIALOG_ACTION_CONFIRM = "RESULT_KEY_REFUND_DIALOG_ACTION_CONFIRM"
        const val DATA_KEY_REFUND_OFFER_ID = "DATA_KEY_REFUND_OFFER_ID"
        const val RESULT_KEY_TICKET_REFUNDED = "RESULT_KEY_TICKET_REFUNDED"
        const val DATA_KEY_TICKET_ID = "DATA_KEY_TICKET_ID"
    }

    private var _binding: TicketFragmentBinding? = null
    /**
     * Throws if it is read outside the view lifecycle, for example from a callback that runs after
     * onDestroyView has cleared _binding.
     */
    private val binding: TicketFragmentBinding
        get() = _binding!!
    private val viewModel: TicketViewModel by viewModels()
    private val navArgs: TicketFragmentArgs by navArgs()

    private lateinit var fileUtil: FileUtil
    private lateinit var storagePermissionManager: StoragePermissionManager

    private val reservation: AbstractReservation
        get() = navArgs.reservation

    /**
     * A non-null custom name wins, and a null one falls back to the product name. Because it reads
     * the navigation argument each time, it changes only if that reservation object changes.
     */
    private val ticketTitle: String
        get() = reservation.customTicketName ?: reservation.productName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both helpers are built in onCreate, before any menu click can use them.
        fileUtil = FileUtil(this)
        // The lambda starts the same PDF download that the menu starts directly when no permission
        // is needed.
        storagePermissionManager = StoragePermissionManager(this) {
            viewModel.downloadTicketAsPdf(reservation.reservationId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = TicketFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The single-input dialog sends the new name under DATA_KEY_TICKET_TITLE. A missing key
        // yields null, which is passed on unchanged, and the toolbar is then re-read from
        // ticketTitle.
        setFragmentResultListener(RESULT_KEY_POSITIVE_ACTION) { _, result ->
            // rename ticket name

            analytics.logEvent(TrackingEvent2.TICKETS_TICKET_DETAILS_TICKET_RENAMED)
            val customName = result.getString(DATA_KEY_TICKET_TITLE)
            viewModel.setCustomTicketName(reservation, customName)
            binding.toolbar.title = ticketTitle
        }

        setFragmentResultListener(RESULT_KEY_REFUND_DIALOG_ACTION_CONFIRM) { _, result ->
            val refundOfferId: String? = result.getString(DATA_KEY_REFUND_OFFER_ID)
            // A confirm result without an offer id is ignored, so no refund starts.
            if (refundOfferId != null) {
                viewModel.refundTicket(reservation.reservationId, refundOfferId)
            }
        }

        binding.toolbar.title = ticketTitle

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        binding.menu.setOnClickListener(::openMenu)

        var contentHTML = reservation.reservationStatus.contentHTML
        // A null or blank status body is replaced by the localized "not produced" text, with the
        // reservation id substituted into its format string.
        if (contentHTML.isNullOrBlank()) {
            contentHTML = String.format(getString(R.string.ticket_not_produced), reservation.reservationId)
        }

        binding.webView.settings.defaultTextEncodingName = "utf-8"

        // Disabling interaction makes the web view a static display while it can still scroll.
        binding.webView.isEnabled = false
        binding.webView.isClickable = false
        binding.webView.isFocusable = false
        binding.webView.isHorizontalScrollBarEnabled = true
        binding.webView.isVerticalScrollBarEnabled = true

        binding.webView.applyDarkMode(viewModel.getTicketFeature())

        // The data is loaded with a null base URL and the same utf-8 encoding set as the default
        // above.
        binding.webView.loadDataWithBaseURL(null, contentHTML, "text/html", "utf-8", null)

        observeTicketEvents()
        observeMessages()
        observeLoading()
    }

    /**
     * Writes the bytes into the Downloads folder first, then either opens the returned URI or only
     * reports success, depending on the API level.
     */
    private fun saveFile(pdfData: ByteArray, contentType: String, fileName: String) {
        val targetUri = fileUtil.createFileInDownloadsFolder(
            byteArray = pdfData,
            mimeType = contentType,
            fileName = fileName
        )

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below Android 7 only show a message instead of opening the file
            baseActions.showSuccessMessage(getString(R.string.global_message_download_completed))
        } else {
            fileUtil.openFile(targetUri)
        }
    }

    private fun observeTicketEvents() {
        viewModel
            .fileEvent
            .observe(viewLifecycleOwner) {
                // Each event type maps to one screen action: saving the PDF, leaving after a
                // refund, or asking for refund confirmation.
                when (it) {
                    is TicketViewModel.TicketEvent.ShowPdf -> saveFile(it.byteArray, it.mimeType, it.fileName)
                    is TicketViewModel.TicketEvent.RefundCompleted -> finishAfterRefund()
                    is TicketViewModel.TicketEvent.ShowRefundConfirmationDialog -> showRefundDialog(
                        it.refundOfferId,
                        it.refundAmountPaymentMethod,
                        it.refundAmountVoucher,
                        it.paymentType,
                        it.maskedCC
                    )

                }
            }
    }

    private fun observeMessages() {
        viewModel
            .messageEvent
            .observe(viewLifecycleOwner) {
                // A failed refund gets a modal info dialog, and every other message uses the base
                // error message.
                when (it) {
                    is TicketViewModel.TicketMessage.TicketRefundFailed -> showError(getString(it.messageId))
                    else -> baseActions.showErrorMessage(getString(it.messageId))
                }
            }
    }

    private fun observeLoading() {
        viewModel
            .loadingEvent
            .observe(viewLifecycleOwner) {
                // true shows the overlay and false removes it from layout.
                binding.loadingOverlay.root.visibility = if (it) View.VISIBLE else View.GONE
            }
    }

    private fun needsStoragePermission(): Boolean {
        // From Android 10 (API 29) on, no storage permission is ever requested, and older versions
        // ask the manager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            false
        } else {
            storagePermissionManager.needExternalStoragePermissions()
        }
    }

    @SuppressLint("PrivateResource")
    @Suppress("ComplexCondition")
    private fun openMenu(view: View) {
        val ctw = ContextThemeWrapper(context, R.style.PopupMenuStyle)
        val popupMenu = PopupMenu(ctw, view)
        popupMenu.inflate(R.menu.menu_ticket_detail)

        // Items are taken by position, so menu_ticket_detail must list rename, download and refund
        // in that order. Reordering the resource would attach the wrong actions to the items.
        val renameMenuItem = popupMenu.menu.getItem(0)
        val downloadMenuItem = popupMenu.menu.getItem(1)
        val refundMenuItem = popupMenu.menu.getItem(2)

        renameMenuItem.title = getString(R.string.menu_mfk_rename_ticket)
        downloadMenuItem.title = getString(R.string.global_download_pdf)
        refundMenuItem.title = getString(R.string.ticket_menu_refund_action)

        // The refund item is shown only when the reservation reports that a refund is possible.
        refundMenuItem.isVisible = reservation.isRefundPossible()

        popupMenu.setOnMenuItemClickListener {
            when (it) {
                renameMenuItem -> {
                    val validator = object : Validator() {
                        // An empty string is accepted, whitespace-only input such as "  " is
                        // rejected with an error text, and anything else is accepted.
                        override fun validate(text: String): ValidationResponse {
                            return when {
                                text.isEmpty() -> ValidationResponse(true) // empty is ok
                                text.isBlank() -> ValidationResponse(
                                    false,
                                    getString(R.string.ticket_customname_dialog_error)
                                )

                                else -> ValidationResponse(true)
                            }
                        }
                    }
                    // The action's result key is the one the rename listener in onViewCreated
                    // waits for, and its bundle already holds DATA_KEY_TICKET_TITLE, the key that
                    // listener reads.
                    val action = DialogAction(
                        getString(R.string.global_action_save),
                        RESULT_KEY_POSITIVE_ACTION,
                        bundleOf(DATA_KEY_TICKET_TITLE to "")
                    )

                    // Only navigate while the ticket screen is still the current destination
                    if (this.findNavController().currentDestination?.id == R.id.ticketFragment) {
                        // The current ticket title is offered as the default input of the dialog.
                        navigator.navigate(
                            TicketFragmentDirections.actionTicketFragmentToSingleInputDialog(
                                title = getString(R.string.ticket_customname_dialog_title),
                                message = "",
                                defaultInput = ticketTitle,
                                action = action,
                                inputValidator = validator
                            )
                        )
                    }
                }

                downloadMenuItem -> {
                    // When a permission is needed, the download is left to the callback given to
                    // the permission manager in onCreate.
                    if (needsStoragePermission()) {
                        storagePermissionManager.requestExternalStoragePermissions()
                    } else {
                        viewModel.downloadTicketAsPdf(reservation.reservationId)
                    }
                }

                refundMenuItem -> {
                    // The offer comes back later as a ShowRefundConfirmationDialog event, and the
                    // refund starts only after the user confirms it.
                    viewModel.requestRefundOffer(reservation.reservationId)
                }
            }
            // Every click is reported as handled, including items not matched above.
            return@setOnMenuItemClickListener true
        }

        popupMenu.forceShowPopupIcons()
        popupMenu.show()
    }

    /**
     * Errors are shown as a navigated info dialog rather than as a transient message.
     */
    private fun showError(message: String) {
        val action = TicketFragmentDirections.actionTicketsFragmentToInfoDialog(
            title = getString(R.string.global_error),
            message = message
        )
        navigator.navigate(action)
    }

    private fun finishAfterRefund() {
        // The result goes to the activity's fragment manager so the tickets list can receive it.
        // Popping non-inclusively to ticketsFragment keeps that list on the stack.
        val result = bundleOf(DATA_KEY_TICKET_ID to reservation.reservationId)
        requireActivity().supportFragmentManager.setFragmentResult(RESULT_KEY_TICKET_REFUNDED, result)
        findNavController().popBackStack(R.id.ticketsFragment, false)
    }

    private fun showRefundDialog(
        refundOfferId: String,
        refundAmountPaymentMethod: Price,
        refundAmountVoucher: Price,
        paymentType: String,
        maskedCC: String
    ) {

        // Known payment codes map to a localized "credited on" label, and any other code yields an
        // empty label.
        val paymentTypeString = when (paymentType) {
            "AMX" -> getString(R.string.ticket_refund_dialog_credited_on_amex)
            "ECA" -> getString(R.string.ticket_refund_dialog_credited_on_mastercard)
            "PFC" -> getString(R.string.ticket_refund_dialog_credited_on_postfinance)
            "REK" -> getString(R.string.ticket_refund_dialog_credited_on_reka)
            "TWI" -> getString(R.string.ticket_refund_dialog_credited_on_twint)
            "VIS" -> getString(R.string.ticket_refund_dialog_credited_on_visa)
            else -> ""
        }
        // The masked card number is appended after a space only when it is not blank. An unknown
        // code with a card number therefore gives a leading space.
        val methodString =
            StringBuilder(paymentTypeString).let { if (maskedCC.isNotBlank()) it.append(" ").append(maskedCC) else it }
                .toString()

        val refundAmountPaymentMethodString = refundAmountPaymentMethod.toString()

        // A voucher part above zero cents selects the partial-refund wording. Both messages
        // receive only the payment-method amount and the method text.
        val messageFormatted =
            if (refundAmountVoucher.amountInCents > 0)
                getString(R.string.ticket_refund_partial_dialog_message, refundAmountPaymentMethodString, methodString)
            else
                getString(R.string.ticket_refund_dialog_message, refundAmountPaymentMethodString, methodString)

        // Its single confirm action carries the offer id back under the key the refund listener in
        // onViewCreated reads.
        val actions = arrayOf(
            DialogAction(
                getString(R.string.ticket_refund_dialog_action),
                RESULT_KEY_REFUND_DIALOG_ACTION_CONFIRM,
                bundleOf(DATA_KEY_REFUND_OFFER_ID to refundOfferId)
            )
        )

        // The title, message and actions are passed to the dialog by position.
        navigator.navigate(
            TicketFragmentDirections.actionTicketsFragmentToMultipleActionDialog(
                getString(R.string.ticket_refund_dialog_title),
                messageFormatted,
                actions
            )
        )
    }
}
