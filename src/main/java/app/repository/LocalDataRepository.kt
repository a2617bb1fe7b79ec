/*
 * Maps the rating prompt store's properties onto review storage fields, so every read and write
 * goes straight through with nothing kept here.
 */
package app.repository

import app.review.ReviewStorage
import app.service.RatingPromptStore
import javax.inject.Inject
import org.joda.time.LocalDateTime

class LocalDataRepository @Inject constructor(
    private val localDataSource: ReviewStorage
) : RatingPromptStore {

    /**
     * Delegates to the storage's firstRequestInYear property, so the dismissal time is stored in
     * that field.
     */
    override var lastDismissed: LocalDateTime by localDataSource::firstRequestInYear

    override var promptCount: Int
        get() = localDataSource.requestCount
        set(count) {
            localDataSource.requestCount = count
        }

    override var dismissCount: Int
        get() = localDataSource.triggerCount
        set(count) {
            localDataSource.triggerCount = count
        }

    override var lastPrompt by localDataSource::lastRequestDate

    /**
     * Resetting delegates to requestReview on the storage; what that changes is decided there.
     */
    override fun resetPrompts() {
        localDataSource.requestReview()
    }
}
