/*
 * Holds mutable prompt and dismiss counts with their timestamps, plus a resetPrompts call.
 */
package app.service

import org.joda.time.LocalDateTime

interface RatingPromptStore {

    var promptCount: Int

    var dismissCount: Int

    var lastPrompt: LocalDateTime

    var lastDismissed: LocalDateTime

    fun resetPrompts()
}
