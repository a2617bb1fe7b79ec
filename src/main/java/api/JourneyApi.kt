/*
 * Declares journey reads in two styles. Paging and lookup by id report through callbacks, while
 * the fetch by tracker id suspends and returns either the error or the journey.
 */
package api

import app.either.Either
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

interface JourneyApi {

  fun getJourneys(page: Page, callback: PagedHttpCallback<JourneyV3>)

  fun getJourney(journeyId: String, callback: HttpCallback<JourneyV3>)

  /**
   * This call must be made from a coroutine.
   */
  suspend fun fetchJourneyForTracker(
      trackerId: TrackerId
  ): Either<ErrorResponseInternal, JourneyV3>
}
