package app.service

import org.joda.time.LocalDateTime

interface RatingPromptStore {

    var promptCount: Int

    var dismissCount: Int

    /**
     * Both dates are nullable and carry no time zone.
     */
    fun getLastPromptDate(): LocalDateTime?

    fun getLastDismissedDate(): LocalDateTime?

    fun setLastPromptDate(date: LocalDateTime)

    fun setLastDismissedDate(date: LocalDateTime)

    fun resetPrompts()
}
