/*
 * Defines a closed set of authentication and payment errors as singleton objects under one sealed
 * base, each supplying a string resource id as its code. Callers either pick an object directly or
 * convert an OpenIdConnectAuthError through the companion mapper, which yields only
 * UserBlockedError or UnknownError. Several objects share R.string.zalririx_error_unknown, so they
 * show the same text and differ only by identity.
 */
package app.auth.error

import ch.bls.vbe.R
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import exception.ExceptionWithCode

/**
 * Being sealed, a when over AuthError can be exhaustive, and since every subclass is an object, a
 * check with == or is matches the one shared instance.
 */
sealed class AuthError : ExceptionWithCode() {

    companion object {
        // Only a blocked user gets its own error, every other type is reported as unknown
        fun toAuthError(openIdConnectAuthError: OpenIdConnectAuthError): AuthError {
            // Only the type field is read, so any other data carried by the OIDC error is dropped
            // from the result.
            return when (openIdConnectAuthError.type) {
                OpenIdConnectAuthError.Type.BLOCKED_USER -> UserBlockedError
                else -> {
                    UnknownError
                }
            }
        }
    }

    object UserNotExistError : AuthError() {
        /**
         * Overrides the code declared on ExceptionWithCode with an R.string id; each object below
         * follows the same pattern.
         */
        override val code = R.string.zalririx_error_user_not_exist
    }

    object NotAuthenticatedError : AuthError() {
        override val code = R.string.zalririx_error_not_autenticated
    }

    object InvalidPhoneNumberError : AuthError() {
        override val code = R.string.zalririx_error_invalid_phone_number
    }

    object TooManyOtpRequestedError : AuthError() {
        override val code = R.string.zalririx_error_too_many_otp_requested
    }

    object UserBlockedError : AuthError() {
        override val code = R.string.zalririx_error_user_blocked
    }

    object NameMissingError : AuthError() {
        override val code = R.string.zalririx_error_first_or_lastname_missing
    }

    object UserCreationLimitExceededError : AuthError() {
        override val code = R.string.zalririx_error_user_creation_limit_exceeded
    }

    object PaymentProfileAlreadyExistsError : AuthError() {
        override val code = R.string.zalririx_error_payment_profile_already_exist
    }

    object PaymentMethodNotFoundError : AuthError() {
        override val code = R.string.zalririx_error_payment_method_not_found

    }
    object PaymentMethodRejectedError : AuthError() {
        override val code = R.string.zalririx_error_payment_method_rejected
    }

    object InvalidPaymentTypeError : AuthError() {
        override val code = R.string.zalririx_error_invalid_payment_type
    }

    object ServerError : AuthError() {
        override val code = R.string.zalririx_error_server
    }

    object NetworkError : AuthError() {
        override val code = R.string.zalririx_error_network
    }

    object UnknownError : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }

    /**
     * Shares the resource of UnknownError, so a message built from code alone cannot tell the two
     * apart, and code must test the object itself.
     */
    object UnknownErrorAlt1 : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }

    object UnknownErrorAlt2 : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }

    object PassZoneNotFoundError : AuthError() {
        override val code = R.string.zalririx_error_pass_zone_not_found
    }

    object PassPersonalDataMismatchError : AuthError() {
        override val code = R.string.zalririx_error_pass_personal_data_not_matching_card_data
    }

    object PassActiveOnAnotherDeviceError : AuthError() {
        override val code = R.string.zalririx_error_pass_active_on_another_device
    }

    object UnknownErrorAlt3 : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
    object UnknownErrorAlt4 : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
    object UnknownErrorAlt5 : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
    /**
     * Though named for a specific case, this object and the two after it resolve to the generic
     * unknown-error text.
     */
    object UserHasActiveTrackerError : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
    object PaymentMethodUsedByUnsettledTransactionsError : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
    object NoPaymentMethodsError : AuthError() {
        override val code = R.string.zalririx_error_unknown
    }
}
