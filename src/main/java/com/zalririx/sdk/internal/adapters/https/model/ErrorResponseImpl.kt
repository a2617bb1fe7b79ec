package com.zalririx.sdk.internal.adapters.https.model

import java.io.IOException

/**
 * Error response, made either from an HTTP status, an error code and a message,
 * or from a [Throwable].
 */
class ErrorResponseImpl : ErrorResponseInternal {
    private var throwable: Throwable? = null

    constructor(status: Int, code: Int, message: String?) : super(status, code, message)
    /**
     * Status and code of -1 match no HTTP branch in getKind, so the kind rests on the throwable
     * alone.
     */
    constructor(throwable: Throwable) : this(
        -1,
        -1,
        throwable.message
    ) {
        this.throwable = throwable
    }

    private val isIoFailure: Boolean
        get() = throwable?.let { it is IOException }
            ?: false

    override fun getKind(): Kind {
        // Status checks come first. Only when none match does an IOException give NETWORK_ERROR,
        // and anything else gives UNKNOWN_ERROR.
        return when {
            status == 401 || status == 403 -> {
                Kind.AUTH_ERROR
            }

            status in 500..511 -> {
                Kind.SERVER_ERROR
            }

            status == 404 -> {
                Kind.NOT_FOUND_ERROR
            }

            status == 400 -> {
                Kind.BAD_REQUEST_ERROR
            }

            status == 409 -> {
                Kind.CONFLICT_ERROR
            }

            status == 422 -> {
                Kind.WORKFLOW_ERROR
            }

            isIoFailure -> {
                Kind.NETWORK_ERROR
            }

            else -> {
                Kind.UNKNOWN_ERROR
            }
        }
    }

    override fun isMadeFromThrowable(): Boolean {
        return throwable != null
    }

    /**
     * Returns the stored throwable itself. This is null when the response was not made from a
     * throwable.
     */
    override fun getThrowable(): Throwable? {
        return throwable
    }

}
