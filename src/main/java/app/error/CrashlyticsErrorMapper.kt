/*
 * Turns any Throwable from network or state code into an ExceptionWithCode shown to the user, and
 * records HTTP failures that carry an error body to Crashlytics. create chooses the result by
 * exception type. For an HttpException it reads the status code, the raw request URL, the
 * transactionID header and the JSON error body, and decides a ProviderType from the URL or the
 * body. It then records all of this through recordError and maps either a numeric code through
 * mapVbeErrorCode or a string code through a long when table. The Context is used only to ask
 * ConnectivityManager whether any network is active.
 */
package app.error

import android.content.Context
import android.net.ConnectivityManager
import app.auth.error.AuthError
import app.model.ErrorModel
import app.model.ProviderType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import exception.ExceptionFactory
import exception.ExceptionWithCode
import exception.StateException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import com.google.gson.Gson as JsonDecoder
import logging.Logger
import retrofit2.HttpException

class CrashlyticsErrorMapper @Inject constructor
(private val context: Context) : ExceptionFactory {

    // Fetched once per mapper instance; every recorded HTTP failure goes through this instance.
    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun create(error: Throwable): ExceptionWithCode {
        return when (error) {
            is SocketTimeoutException -> ErrorMessage.ServiceUnavailableToast
            is UnknownHostException -> {
                val nwInfo = (context.getSystemService(
                        Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo
                // A null activeNetworkInfo means there is no active network, which gives
                // NoConnectivityError; a non-null one means a network exists but the host could
                // not be resolved, which gives NoInternetError.
                if (nwInfo == null) {
                    ErrorMessage.NoConnectivityError
                } else {
                    ErrorMessage.NoInternetError
                }
            }
            is StateException.ServerError -> {
                ErrorMessage.ReservationFailed
            }
            is StateException.NetworkError -> {
                ErrorMessage.ServiceNotAvailable
            }
            is HttpException -> {
                // Kept as a string only for the Crashlytics message; the mapping below never reads
                // it.
                val code = error.response()?.code().toString()
                // Stays "none" if parsing fails before it is overwritten, and "none" matches no
                // case in the table below, so the result is then UnknownError.
                var vbeErrorCode = "none"
                // string() consumes the body, so it is read once here and the text is reused for
                // the JSON parse and for the substring checks under GENERAL_ERROR_NOVA.
                val errorResponse = error.response()?.errorBody()?.string()
                val requestPath: String = (error.response()?.raw() as okhttp3.Response).request.url.toString()
                // A missing header is recorded as "none".
                val transactionId = error.response()?.headers()?.get("transactionID") ?: "none"

                // Nothing is sent to Crashlytics in this case.
                if (errorResponse.isNullOrBlank()) {
                    // empty errorResponse; just return generic error
                    return ErrorMessage.UnknownError
                }

                // Any exception in this block is logged and swallowed, whether it comes from a
                // malformed body or from a non-numeric code in toLong. Control then falls to the
                // string table with whatever vbeErrorCode held at that moment.
                try {
                    // the error domain follows from the request host or path, otherwise from the response body
                    val isVbeError = requestPath.contains("zalririx.com")
                    val isHafasError = requestPath.contains("/timetable")
                    // A body that is not valid JSON makes fromJson throw and lands in the catch
                    // with vbeErrorCode still "none".
                    val ErrorModel = JsonDecoder().fromJson(errorResponse, ErrorModel::class.java)
                    vbeErrorCode = ErrorModel.code
                    // Precedence is the host match first, then the /timetable path, then the
                    // body's errorDomain. For example, a body errorDomain "FOO" that names no
                    // ProviderType constant gives null, which is recorded as UNKNOWN.
                    val errorDomain: ProviderType? = when {
                        isVbeError -> {
                            ProviderType.ZALRIRIX
                        }
                        isHafasError -> {
                            ProviderType.HAFAS
                        }
                        else -> ErrorModel.errorDomain?.let {
                            try {
                                ProviderType.valueOf(it)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        }
                    }

                    // Recording happens before any return, so errors from zalririx.com are recorded
                    // as well.
                    recordError(
                            ErrorModel.description ?: "none",
                            vbeErrorCode,
                            errorDomain?.name ?: ProviderType.UNKNOWN.name,
                            code,
                            transactionId,
                            requestPath,
                            error
                    )
                    // Requests to that host return an AuthError chosen from the numeric code and
                    // skip the string table. If the code is not numeric, toLong throws into the
                    // catch, and the string table runs on the raw code instead.
                    if (isVbeError) {
                        return mapVbeErrorCode(ErrorModel.code.toLong())
                    }
                } catch (e: Exception) {
                    // Failures here are only logged at debug level; the caller still receives a
                    // mapped error from the table below.
                    Logger.d(e, "Undefined")
                }

                // map the backend error code to the error shown to the user
                when (vbeErrorCode) {
                    "CLIENT_ERROR_APP_VERSION_NOT_SUPPORTED" -> ErrorMessage.AppVersionNotSupported
                    "CLIENT_ERROR_ACTION_FORBIDDEN" -> ErrorMessage.ActionForbidden
                    "SERVER_ERROR_UNABLE_TO_DELETE_DEFAULT_PAYMENT_METHOD" -> ErrorMessage.DeletePaymentMethodError
                    "GENERAL_ERROR",
                    "GENERAL_ERROR_NOT_AVAILABLE_FOR_CHANNEL",
                    "GENERAL_ERROR_NOT_FOUND" -> ErrorMessage.GeneralError
                    "GENERAL_ERROR_NOVA" -> when {
                        // Checks the raw body text rather than a parsed field, so the marker may
                        // appear anywhere in the JSON; SVC_NO_RESULT is tested before 33001.
                        errorResponse.contains("SVC_NO_RESULT") -> ErrorMessage.OfferNoTextError
                        errorResponse.contains("33001") -> ErrorMessage.NovaError33001
                        else -> ErrorMessage.NovaError
                    }
                    "CLIENT_ERROR_AGB_NOT_ACCEPTED" -> ErrorMessage.AgbAcceptTitle
                    "HAFAS_ERROR",
                    "SVC_NO_RESULT" -> ErrorMessage.NoTripResultsMessage
                    "SVC_LOC" -> ErrorMessage.NoStationForLocation
                    "CLIENT_ERROR_VALIDATION" -> ErrorMessage.DataValidationError
                    "CLIENT_ERROR_INVALID_TOKEN" -> ErrorMessage.InvalidToken
                    "CLIENT_ERROR_UNKNOWN_CALSARA_LOGIN_ID" -> ErrorMessage.NoCalsaraCustomer
                    "CLIENT_ERROR_NOT_FOUND" -> ErrorMessage.NotFound
                    "CLIENT_ERROR_SHOP_OFFERS_REQUESTED_IN_PAST" -> ErrorMessage.TripInPastError
                    "SERVER_ERROR_SHOP" -> ErrorMessage.ShopError
                    "SERVER_ERROR_SHOP_MULTIJOURNEY_EXPIRED" -> ErrorMessage.MfkDevaluationExpired
                    "SERVER_ERROR_SHOP_NO_JOURNEYS_LEFT" -> ErrorMessage.MfkDevaluationLimitReached
                    "SERVER_ERROR_SHOP_NO_MULTIJOURNEY_PRODUCT" -> ErrorMessage.MfkDevaluationGeneral
                    "SERVER_ERROR_SHOP_NO_SECURITYELEMENT_CREATED" -> ErrorMessage.NoSecurityElementCreated
                    "SERVER_ERROR_SHOP_OFFER_EXPIRED" -> ErrorMessage.ShopOfferExpired
                    "SERVER_ERROR_SHOP_REQUESTED_VALID_FROM_IN_PAST" -> ErrorMessage.TripInPastError
                    "SERVER_ERROR_SHOP_TICKET_TRANSACTION_IN_PROGRESS" -> ErrorMessage.TicketTransactionInProgress
                    "SERVER_ERROR_SHOP_TICKET_TRANSACTION_REJECTED" -> ErrorMessage.TicketTransactionRejected
                    "CLIENT_ERROR_SWISSPASSLOGINID_ALREADY_REGISTERED" -> ErrorMessage.CalsaraAlreadyRegistered
                    "CLIENT_ERROR_ESAV_ALREADY_REFUNDED" -> ErrorMessage.TicketAlreadyRefunded
                    "CLIENT_ERROR_ESAV_TIME_EXPIRED" -> ErrorMessage.TicketRefundExpired
                    "CLIENT_ERROR_UNKNOWN_BKID" -> ErrorMessage.UnknownBkid
                    "CLIENT_ERROR_VOUCHER_CODE_IS_IN_USE",
                    "CLIENT_ERROR_VOUCHER_CODE_ALREADY_LINKED",
                    "CLIENT_ERROR_VOUCHER_CODE_ALREADY_USED" -> ErrorMessage.VoucherAlreadyUsed
                    "CLIENT_ERROR_VOUCHER_NOT_IN_PROGRESS",
                    "CLIENT_ERROR_RESERVATION_DOES_NOT_EXIST",
                    "CLIENT_ERROR_RESERVATION_NOT_CONNECTED_TO_VOUCHER",
                    "CLIENT_ERROR_RESERVATION_PRICE_TOO_HIGH_TO_BE_PAID_WITH_VOUCHER" -> ErrorMessage.VoucherUnknownError
                    "CLIENT_ERROR_VOUCHER_BELONGS_TO_INACTIVE_PROMOTION" -> ErrorMessage.VoucherInactive
                    "CLIENT_ERROR_VOUCHER_CODE_RESCINDED",
                    "CLIENT_ERROR_VOUCHER_DOES_NOT_EXIST" -> ErrorMessage.VoucherInvalid
                    "CLIENT_ERROR_VOUCHER_CODE_NOT_VALID_FOR_PRODUCT" -> ErrorMessage.VoucherUnsuitableProduct
                    "CLIENT_ERROR_VOUCHER_CLIENT_USED_UP_CAPACITY_FOR_PROMOTION" -> ErrorMessage.VoucherUpToCapacity
                    "CLIENT_ERROR_VOUCHER_BELONGS_TO_PROMOTION_WITH_NO_MORE_CAPACITY" -> ErrorMessage.VoucherNoCapacity
                    "CLIENT_ERROR_VOUCHER_TYPE_CAN_PAID_WHOLE_RESERVATION" -> ErrorMessage.VoucherCannotPayWhole
                    "CLIENT_ERROR_NON_MATCHING_PARTNER_CUSTOMER",
                    "SERVER_ERROR_CUSTOMER_BLOCKED",
                    "SERVER_ERROR_SHOP_NO_JOURNEYS_TO_REFUND",
                    "CLIENT_ERROR_INVALID_PARAMETER",
                    "CLIENT_ERROR_NON_EXISTING_RESOURCE_ID",
                    "CLIENT_ERROR_RESOURCE_OUT_OF_PARTNER_SCOPE",
                    "SERVER_ERROR_CUSTOMER_PAYMENT_METHOD_INCOMPLETE",
                    "BROKER_TICKET_WRONG_ORDER_CUSTOMER",
                    "SERVER_ERROR_PAYMENT_METHOD_INCOMPLETE",
                    "CLIENT_ERROR_RESOURCE_OUT_OF_CHANNEL_SCOPE",
                    "CLIENT_ERROR_INVALID_CREDENTIALS",
                    "CLIENT_ERROR_BAD_REFUND_VALUES" -> ErrorMessage.UnknownError
                    else -> ErrorMessage.UnknownError
                }
            }
            else -> {
                // Throwables that match no branch map to UnknownError without being recorded.
                ErrorMessage.UnknownError
            }
        }
    }

    // Packs the HTTP context into one pipe-separated message and passes the original exception as
    // the cause, so Crashlytics keeps its stack trace alongside the fields.
    private fun recordError(description: String, vbeErrorCode: String?, errorDomain: String,
                            httpErrorCode: String?, transactionId: String?,
                            requestPath: String?,
                            error: Throwable) {
        crashlytics.recordException(
                Throwable("$description | " +
                        "vbeErrorCode: $vbeErrorCode | " +
                        "errorDomain: $errorDomain | " +
                        "httpErrorCode: $httpErrorCode | " +
                        "transactionID: $transactionId | " +
                        "requestPath: $requestPath", error))
    }

    // Only the five listed numeric codes get a specific AuthError; every other value, and null,
    // gives AuthError.UnknownError.
    private fun mapVbeErrorCode(code: Long?): AuthError {
        return when (code) {
            67241218L -> {
                AuthError.InvalidPhoneNumberError
            }
            196865L -> {
                AuthError.TooManyOtpRequestedError
            }
            50397184L -> {
                AuthError.UserNotExistError
            }
            67207173L -> {
                AuthError.UserBlockedError
            }
            117538817L -> {
                AuthError.UserCreationLimitExceededError
            }
            else -> AuthError.UnknownError
        }
    }


}
