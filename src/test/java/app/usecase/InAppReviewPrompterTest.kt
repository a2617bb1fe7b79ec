package app.usecase

import app.service.RatingPromptStore
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class InAppReviewPrompterTest {

    /** The prompt store as the app keeps it, never prompted: its dates at the epoch. */
    private class Store : RatingPromptStore {
        override var promptCount = 0
        override var dismissCount = 0
        override var lastPrompt = LocalDateTime(0L)
        override var lastDismissed = LocalDateTime(0L)
        var reviewsAsked = 0
        override fun resetPrompts() { reviewsAsked++ }
    }

    // The sessions are counted from one to the next: the third asks for a review, the two before do not.
    @Test
    fun theThirdSessionAsksForAReview() {
        val store = Store()
        val prompter = InAppReviewPrompter(store)
        prompter.onSessionStarted()
        prompter.onSessionStarted()
        assertEquals(0, store.reviewsAsked)
        assertEquals(2, store.promptCount)
        prompter.onSessionStarted()
        assertEquals(1, store.reviewsAsked)
        assertEquals(0, store.promptCount)
    }
}
