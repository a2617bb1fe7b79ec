/*
 * Maps each of the transaction page dispatcher's four failure callbacks to one AuthError and
 * passes it to onError. The IOException or Exception of network and unknown failures is dropped,
 * not passed on.
 */
package app.journey.payment

import app.auth.error.AuthError
import com.zalririx.sdk.api.services.HistoricalDataProvider
import java.io.IOException

/**
 * A transaction page request whose failures each reach onError as one AuthError.
 */
interface TransactionsResultCallback : HistoricalDataProvider.GetTransactionsDispatcher {
    fun onError(error: AuthError)

    override fun onAuthError() = onError(AuthError.NotAuthenticatedError)

    override fun onNetworkError(exception: IOException) = onError(AuthError.NetworkError)

    override fun onServerError() = onError(AuthError.ServerError)

    override fun onUnknownError(exception: Exception) = onError(AuthError.UnknownError)
}
