/*
 * Bridges an OkHttp callback to a suspended coroutine: a response resumes the continuation with
 * it, an I/O failure resumes it with the exception, and invoking the object as a cancellation
 * handler cancels the call.
 */
package app.theme

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

internal class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    fun cancelCall(cause: Throwable?) =
        try {
            call.cancel()
        } catch (e: Throwable) {
            // failures while cancelling are ignored
        }

    override fun invoke(cause: Throwable?) = cancelCall(cause)

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled call is not resumed here, leaving the continuation to its own cancellation.
        if (call.isCanceled()) {
            // Do nothing because the request was cancelled.
            return
        }
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
