/*
 * Models each user-facing error as a singleton object under one sealed root that also extends
 * ExceptionWithCode, so an error can travel as an exception while its code yields the string
 * resource to display. Every concrete case is an object holding a private @StringRes id and
 * overriding code to return it. TitledErrorMessage adds title and short-message ids, and
 * VoucherError groups the voucher cases so callers can test them with one is check. Several
 * objects share the same resource id, so only an object's type, not its code, tells them apart.
 */
package app.error

import androidx.annotation.StringRes
import ch.bls.vbe.R
import exception.ExceptionWithCode

/**
 * Errors shown to the user; [code] is the string resource id of the message.
 */
sealed class ErrorMessage : ExceptionWithCode() {
    object FallbackError : ErrorMessage() {
        @StringRes
        private val messageId = R.string.global_unknown_error
        /**
         * The getter reads messageId on every access; because messageId is a fixed val, this gives
         * the same value as the stored-field form other objects use.
         */
        override val code: Int
            get() = messageId
    }

    object AppVersionNotSupported : ErrorMessage() {
        @StringRes
        private val messageId = R.string.global_app_version_not_supported
        override val code: Int
            get() = messageId
    }

    object DatatransRejected : ErrorMessage() {
        @StringRes private val messageId = R.string.datatrans_transaction_rejected_text
        /**
         * code is a stored property copied from messageId at object initialization, which works
         * only because messageId is declared above it. Initializers run top to bottom, so if the
         * two lines were swapped, code would read the field before it is set and hold 0.
         */
        override val code = messageId
    }

    /**
     * Base for errors that need a title and a short text besides the main message. Subclasses pass
     * all three resource ids to the constructor, and code stays the full message, so consumers
     * that only read code still get the long text.
     */
    abstract class TitledErrorMessage(
        @StringRes private val titleId: Int,
        @StringRes private val messageId: Int,
        @StringRes private val shortMessageId: Int
    ) : ErrorMessage() {
        override val code: Int get() = messageId

        /**
         * Exposes the short-text id, for example global_no_connectivity_short_message for
         * NoConnectivityError, for places where the full message is too long.
         */
        val shortMessage: Int
            get() = shortMessageId

        val title: Int
            get() = titleId
    }

    object CalsaraAlreadyRegistered : ErrorMessage() {
        @StringRes private val messageId = R.string.toast_calsara_user_already_registered
        override val code = messageId
    }

    object DeletePaymentMethodError : ErrorMessage() {
        @StringRes private val messageId = R.string.profile_delete_default_payment_method_error
        override val code = messageId
    }

    object TicketAlreadyRefunded : ErrorMessage() {
        @StringRes private val messageId = R.string.ticket_refund_error_already_refunded
        override val code = messageId
    }

    /**
     * Shares global_unknown_error with FallbackError, UnspecifiedError, UnknownError,
     * UnknownFailure, GenericError, UnknownResponseError and VoucherUnknownError. Comparing code
     * values cannot separate these; a when on the type can.
     */
    object GeneralError : ErrorMessage() {
        @StringRes private val messageId = R.string.global_unknown_error
        override val code = messageId
    }

    object UnspecifiedError : ErrorMessage() {
        @StringRes private val messageId = R.string.global_unknown_error
        override val code = messageId
    }

    object TicketRefundExpired : ErrorMessage() {
        @StringRes private val messageId = R.string.ticket_refund_error_time_expired
        override val code = messageId
    }

    /**
     * Uses the same resource as ServiceNotAvailable, so both show identical text and differ only
     * as types.
     */
    object ServiceUnavailableToast : ErrorMessage() {
        @StringRes private val messageId = R.string.toast_service_not_available
        override val code = messageId
    }

    /**
     * Here code points at a dialog title string; anything that displays code shows that title
     * text, just as it would a message.
     */
    object AgbAcceptTitle : ErrorMessage() {
        @StringRes private val messageId = R.string.dialog_accept_agb_title
        override val code = messageId
    }

    object UnknownError : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.global_unknown_error
        override val code: Int
            get() = messageId
    }

    /**
     * NoTripResultsMessage below carries the same resource id, so the user sees the same
     * description for either.
     */
    object NoTripResultsHint : ErrorMessage() {
        @StringRes private val messageId = R.string.schedule_trips_request_noresult_description
        override val code = messageId
    }

    object NoStationForLocation : ErrorMessage() {
        @StringRes private val messageId = R.string.schedule_trips_request_noStationForLocation_description
        override val code = messageId
    }

    object NoTripResultsMessage : ErrorMessage() {
        @StringRes private val messageId = R.string.schedule_trips_request_noresult_description
        override val code = messageId
    }

    /**
     * LoginErrorAlt resolves to the same global_login_error text; a check on code alone cannot
     * distinguish them.
     */
    object LoginError : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.global_login_error
        override val code: Int
            get() = messageId
    }

    /**
     * Arguments go in the constructor's order: title, full message, short message. All three are
     * Int, so swapping two would still compile and show the wrong text in the wrong place.
     */
    object NoConnectivityError : TitledErrorMessage(R.string.global_no_connectivity_title,
            R.string.global_no_connectivity_message, R.string.global_no_connectivity_short_message)

    /**
     * Follows the same title, message, short-message order as NoConnectivityError, with the
     * no-internet resources.
     */
    object NoInternetError : TitledErrorMessage(R.string.global_no_internet_title,
            R.string.global_no_internet_message, R.string.global_no_internet_short_message)

    object DataValidationError : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.toast_data_validation_error

        override val code: Int
            get() = messageId
    }

    object UnknownFailure : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.global_unknown_error
        override val code: Int
            get() = messageId
    }

    object OfferNoTextError : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.offer_overview_error_no_offer_text
        override val code: Int
            get() = messageId
    }

    /**
     * Declares no members of its own. It lets callers match every voucher failure with is
     * VoucherError, and a when over ErrorMessage can handle the whole group in one branch.
     */
    abstract class VoucherError : ErrorMessage()

    object VoucherInvalid : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_invalid
        override val code: Int get() = messageId
    }

    object VoucherUnsuitableProduct : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_unsuitable_product
        override val code: Int get() = messageId
    }

    object VoucherInactive : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_inactive
        override val code: Int get() = messageId
    }

    object VoucherNoCapacity : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_no_more_capacity
        override val code: Int get() = messageId
    }

    object VoucherUpToCapacity : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_up_to_capacity
        override val code: Int get() = messageId
    }

    object VoucherAlreadyUsed : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_already_used
        override val code: Int get() = messageId
    }

    object VoucherCannotPayWhole : VoucherError() {
        @StringRes private val messageId: Int = R.string.purchase_overview_error_voucher_cannot_pay_whole
        override val code: Int get() = messageId
    }

    /**
     * Shows the global unknown-error text yet remains a VoucherError, so an is VoucherError check
     * still catches it, unlike GeneralError, which has the same text.
     */
    object VoucherUnknownError : VoucherError() {
        @StringRes private val messageId: Int = R.string.global_unknown_error
        override val code: Int get() = messageId
    }

    object LoginErrorAlt : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.global_login_error
        override val code: Int get() = messageId
    }

    object NoCalsaraCustomer : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.toast_no_customer_for_this_calsara_account
        override val code: Int get() = messageId
    }

    object TripInPastError : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.trip_info_in_the_past
        override val code: Int get() = messageId
    }

    object ServiceNotAvailable : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.toast_service_not_available
        override val code: Int get() = messageId
    }

    object ShopError : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.toast_error_from_shop
        override val code: Int get() = messageId
    }

    object ShopOfferExpired : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.shop_offer_expired
        override val code: Int get() = messageId
    }

    object GenericError : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.global_unknown_error
        override val code: Int
            get() = messageId
    }

    object UnknownResponseError : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.global_unknown_error
        override val code: Int
            get() = messageId
    }

    /**
     * The three devaluation objects each have their own resource but no shared base type, unlike
     * the voucher group. Code that handles all of them must name each one.
     */
    object MfkDevaluationExpired : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.mfk_devaluation_error_message_mfk_expired
        override val code: Int
            get() = messageId
    }

    object MfkDevaluationLimitReached : ErrorMessage() {
        @StringRes
        private val messageId: Int = R.string.mfk_devaluation_error_message_limit_reached
        override val code: Int
            get() = messageId
    }

    object MfkDevaluationGeneral : ErrorMessage() {
        @StringRes
        private val messageId: Int =  R.string.mfk_devaluation_error_message_general
        override val code: Int
            get() = messageId
    }

    /**
     * The text comes from the reservation status strings, so it matches the wording used for a
     * failed reservation state.
     */
    object ReservationFailed : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.reservation_status_failed
        override val code: Int get() = messageId
    }

    // Backend error codes that CrashlyticsErrorMapper maps to their own message

    object ActionForbidden : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_action_forbidden
        override val code: Int get() = messageId
    }

    object NovaError : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_nova
        override val code: Int get() = messageId
    }

    /**
     * A separate object from NovaError with its own resource. 33001 appears only in the name and
     * is never stored or compared in this class.
     */
    object NovaError33001 : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_nova_33001
        override val code: Int get() = messageId
    }

    object InvalidToken : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_invalid_token
        override val code: Int get() = messageId
    }

    object NotFound : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_not_found
        override val code: Int get() = messageId
    }

    object NoSecurityElementCreated : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_no_security_element_created
        override val code: Int get() = messageId
    }

    object TicketTransactionInProgress : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_ticket_transaction_in_progress
        override val code: Int get() = messageId
    }

    object TicketTransactionRejected : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_ticket_transaction_rejected
        override val code: Int get() = messageId
    }

    /**
     * Like every object here, this is one shared instance, so reusing it cannot carry
     * call-specific details. The displayed message comes only from the resource id.
     */
    object UnknownBkid : ErrorMessage() {
        @StringRes private val messageId: Int = R.string.error_message_unknown_bkid
        override val code: Int get() = messageId
    }
}
