/*
 * Turns compatibility check results into journey state changes and tracker warnings. Each result
 * maps to an optional warning and an optional not-ready reason, and a warning wins: it only goes
 * to the warnings store. With no warning, a missing reason clears EXPIRED_CLIENT from the
 * not-ready reasons. A present reason is added to those reasons, or, from state value 1 or 3,
 * moves the journey to not-ready.
 */
package app.journey

import app.compatibility.CompatibilityChecker
import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import app.journey.state.JourneyState
import app.journey.state.NotReadyState
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.toWarning
import java.util.EnumSet

internal class CompatibilityListenerImpl(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val warningManager: TrackerWarningsStore
) : CompatibilityChecker.CompatibilityListener {
    /**
     * Returns a fresh EnumSet, so edits here do not touch the set held by the state. The cast
     * fails unless the state really is a NotReadyState.
     */
    private fun copyReasons(journeyState: JourneyState): EnumSet<NotReadyReason> {
        val reasons = EnumSet.noneOf(NotReadyReason::class.java)
        reasons.addAll((journeyState as NotReadyState).getReasons())
        return reasons
    }

    private fun removeReasons(journeyState: JourneyState, reasonsToRemove: EnumSet<NotReadyReason>) {
        // State value 2 is the not-ready state
        if (journeyState.value == 2) {
            val reasons = copyReasons(journeyState)
            // The state is rewritten only when a reason was actually removed, and the checker's
            // current compatibility reason is re-added first. For example, reasons
            // {EXPIRED_CLIENT} with no compatibility reason end up empty, and the journey moves to
            // ready.
            if (reasons.removeAll(reasonsToRemove)) {
                val compatibility = journeyContext.getCompatibilityChecker().getCompatibility()
                compatibility.toNotReadyReason()?.let {
                    reasons.add(it)
                }
                if (reasons.isEmpty()) {
                    journeyStateManager.moveToReady()
                } else {
                    journeyStateManager.setNotReadyReasons(reasons)
                }
            }
        }
    }

    override fun onCompatibilityChecked(compatibility: CompatibilityRest) {
        val state = journeyStateManager.getState()
        val warning = compatibility.toWarning()
        val reason = compatibility.toNotReadyReason()
        when {
            warning != null -> {
                warningManager.addWarnings(setOf(warning))
            }
            reason == null -> {
                removeReasons(state, EnumSet.of(NotReadyReason.EXPIRED_CLIENT))
            }
            state.value == 2 -> {
                val newReasons = (state as NotReadyState).getReasons()
                if (newReasons.add(reason)) {
                    journeyStateManager.setNotReadyReasons(newReasons)
                }
            }
            state.value == 1 || state.value == 3 -> {
                journeyStateManager.moveToNotReady(reason)
            }
        }
    }
}
