/*
 * Change between DrateRio states, typed so that Scheduled can only target Planned, while Aborted
 * and Performed can only target NotPlanned; Aborted also carries its reason.
 */
package com.zalririx.sdk.api.services.draterio

sealed class DrateRioTransition private constructor() {
    abstract val targetState: DrateRioState

    data class Scheduled(override val targetState: DrateRioState.Planned) : DrateRioTransition()

    data class Aborted(
        override val targetState: DrateRioState.NotPlanned,
        val reason: DrateRioAbortReason
    ) : DrateRioTransition()

    data class Performed(override val targetState: DrateRioState.NotPlanned) : DrateRioTransition()
}
