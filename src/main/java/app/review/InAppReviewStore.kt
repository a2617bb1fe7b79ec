/*
 * Keeps in-app review bookkeeping in a private SharedPreferences file and shows the Play in-app
 * review dialog. The two dates and two counters are plain preference reads and writes. Dates are
 * stored as epoch milliseconds and read back as LocalDateTime, so an unset date reads as the
 * epoch. requestReviewFlow starts once, when the store is constructed. requestReview then only
 * attaches a listener to that same task, launching the flow on the current activity once the task
 * has succeeded.
 */
package app.review

import android.app.Activity
import android.content.Context
import app.repository.ActivityProvider
import com.google.android.play.core.review.ReviewManagerFactory
import javax.inject.Inject
import logging.Logger
import org.joda.time.LocalDateTime

class InAppReviewStore @Inject constructor
(context: Context,
 private val activityProvider: ActivityProvider) : ReviewStorage {

    private val preferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE)
    private val reviewManager = ReviewManagerFactory.create(context)
    // Because the task is created here, every later requestReview reuses this one result; a
    // listener added after completion is called right away.
    private val reviewFlow = reviewManager.requestReviewFlow()
    private val currentActivity: Activity?
        get() = activityProvider.getActivity()

    override fun requestReview() {
        // Without a current activity nothing happens, and no listener is added.
        currentActivity?.let { activity ->
            reviewFlow.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(activity, task.result)
                    Logger.e("InAppReview Dialog has been called")
                } else {
                    Logger.e("InAppReview Dialog could not be requested")
                }
            }
        }
    }

    override var lastRequestDate: LocalDateTime
        get() = LocalDateTime(preferences.getLong(DATE_OF_LAST_REQUEST, 0))
        set(value) = preferences.edit().putLong(DATE_OF_LAST_REQUEST, value.toDate().time).apply()
    override var requestCount: Int
        get() = preferences.getInt(REVIEW_REQUEST_COUNT, 0)
        set(value) = preferences.edit().putInt(REVIEW_REQUEST_COUNT, value).apply()
    override var triggerCount: Int
        get() = preferences.getInt(TRIGGER_COUNT, 0)
        set(value) = preferences.edit().putInt(TRIGGER_COUNT, value).apply()
    override var firstRequestInYear: LocalDateTime
        get() = LocalDateTime(preferences.getLong(DATE_OF_FIRST_REQUEST_IN_YEAR, 0))
        set(value) = preferences.edit().putLong(DATE_OF_FIRST_REQUEST_IN_YEAR, value.toDate().time).apply()

    companion object {
        private const val DATA_NAME = "IN_APP_REVIEW_DATA"
        private const val DATE_OF_LAST_REQUEST = "DATE_OF_LAST_REQUEST"
        private const val DATE_OF_FIRST_REQUEST_IN_YEAR = "DATE_OF_FIRST_REQUEST_IN_YEAR"
        private const val REVIEW_REQUEST_COUNT = "REVIEW_REQUEST_COUNT"
        private const val TRIGGER_COUNT = "TRIGGER_COUNT"
    }

}
