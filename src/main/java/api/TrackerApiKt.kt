/*
 * Bridges the callback-based tracker-status call into a suspending function that returns an
 * Either.
 */
package api

import app.either.Either
import app.either.left
import app.either.right
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until getTrackerStatus answers, then resumes with Right holding the data or Left
 * holding the error. The callback must fire only once, because resuming the same continuation
 * twice throws.
 */
suspend fun TrackerApi.awaitTrackerData(): Either<ErrorResponseInternal, TrackerDataRest> = suspendCancellableCoroutine { cont ->
    this.getTrackerStatus(object : HttpCallback<TrackerDataRest>() {
        override fun onSuccess(trackerData: TrackerDataRest) {
            cont.resume(Either.Right(trackerData))
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            cont.resume(Either.Left(errorResponse))
        }
    })
}
