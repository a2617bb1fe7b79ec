package app.usecase

import app.service.RatingPromptStore
import javax.inject.Inject
import org.joda.time.LocalDateTime

/**
 * Use case for managing in-app rating prompts.
 */
class InAppReviewPrompter @Inject constructor(private val inAppReviewRepository: RatingPromptStore) {

    private fun getSessionCount(): Int = inAppReviewRepository.promptCount

    private fun isLastPromptOlderThanYear(): Boolean {
        return inAppReviewRepository.lastDismissed.isBefore(LocalDateTime.now().minusYears(1))
    }

    private fun isLastPromptOlderThanWeek(): Boolean {
        return inAppReviewRepository.lastPrompt.isBefore(LocalDateTime.now().minusWeeks(1))
    }

    /**
     * The argument becomes the dismiss count; the sessions are counted again from 0.
     */
    private fun startNewPromptCycle(promptCount: Int) {
        inAppReviewRepository.resetPrompts()
        inAppReviewRepository.promptCount = 0
        inAppReviewRepository.dismissCount = promptCount
        inAppReviewRepository.lastPrompt = LocalDateTime.now()
    }

    /**
     * Increments the counter and starts a new prompt cycle when one is due.
     */
    fun onSessionStarted() {
        // The new prompt count is the stored one plus one: the third session reaches the threshold.
        val promptCount = inAppReviewRepository.promptCount + 1
        inAppReviewRepository.promptCount = promptCount

        if (promptCount < RATE_PROMPT_SHOW_COUNT) {
            return
        }

        if (promptCount >= RATE_PROMPT_SHOW_COUNT && isLastPromptOlderThanYear()) {
            inAppReviewRepository.lastDismissed = LocalDateTime.now()
            // A year after the last dismissal, the prompt is asked for and the cycle restarts with
            // dismiss count 1.
            startNewPromptCycle(1)
            return
        }
        if (inAppReviewRepository.dismissCount < RATE_PROMPT_SHOW_COUNT && isLastPromptOlderThanWeek()) {
            startNewPromptCycle(inAppReviewRepository.dismissCount + 1)
        }
    }

    companion object {
        private const val RATE_PROMPT_SHOW_COUNT = 3
    }
}
