package app.sdk

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import java.net.SocketTimeoutException

/**
 * A tracker failure with the backend's error code (-1 for a failure inside the SDK) and its type.
 */
class TrackerException(
    val code: Int,
    message: String?,
    cause: Throwable? = null,
    private val kind: ErrorResponseInternal.Kind? = null,
) : Exception(message, cause) {

    constructor(errorResponse: ErrorResponseInternal) : this(
        errorResponse.code,
        errorResponse.message,
        errorResponse.throwable,
        errorResponse.kind,
    )

    enum class TrackerExceptionType {
        ALREADY_EXISTS,
        COMMUNITY_MISMATCH,
        CONNECTION_TIMEOUT,
        ENTITY_NOT_FOUND,
        INTERNAL,
        NO_CONNECTION,
        NOT_FOUND,
        STATION_NOT_FOUND,
        TRACKER_NOT_ACTIVE,
        TRACKING_ELSEWHERE,
        UNABLE_TO_DISPLAY,
        UNKNOWN_API_ERROR,
        USER_INFO_REQUIRED,
        USER_INSOLVENT,
    }

    /** Known backend codes first, then the kind of the failed call; -1 without a call is the SDK's own. */
    val exceptionType: TrackerExceptionType
        get() = when {
            code == TRACKER_CLOSED -> TrackerExceptionType.TRACKER_NOT_ACTIVE
            code == TRACKING_TOKEN_MISMATCH -> TrackerExceptionType.TRACKING_ELSEWHERE
            code == ALREADY_EXISTS -> TrackerExceptionType.ALREADY_EXISTS
            kind == null && code == -1 -> TrackerExceptionType.INTERNAL
            else -> when (kind) {
                ErrorResponseInternal.Kind.NETWORK_ERROR ->
                    if (cause is SocketTimeoutException) TrackerExceptionType.CONNECTION_TIMEOUT else TrackerExceptionType.NO_CONNECTION
                ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> TrackerExceptionType.NOT_FOUND
                ErrorResponseInternal.Kind.CONFLICT_ERROR -> TrackerExceptionType.ALREADY_EXISTS
                else -> TrackerExceptionType.UNKNOWN_API_ERROR
            }
        }

    val type: TrackerExceptionType get() = exceptionType

    companion object {
        /** The backend's workflow codes that the flushers and the trackers manager also use. */
        const val TRACKER_CLOSED = 67207169
        const val TRACKING_TOKEN_MISMATCH = 67207185
        const val ALREADY_EXISTS = 67207186
    }
}
