/*
 * Review-prompt state, made of two dates and two counters, plus the call that shows the prompt.
 */
package app.review

import org.joda.time.LocalDateTime

interface ReviewStorage {
    var lastRequestDate: LocalDateTime
    var requestCount: Int
    var triggerCount: Int
    var firstRequestInYear: LocalDateTime
    fun requestReview()
}
