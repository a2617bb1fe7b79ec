package app.selrenix

import com.zalririx.sdk.api.services.draterio.DrateRioTransition

/**
 * The app's view of an SDK be-out transition, as DrateRioManager publishes it: a performed
 * be-out is a check-in; a scheduled one (target state Planned) has the Active reason, the others
 * (target state NotPlanned) the Inactive one.
 */
sealed class DrateRioTransitionHolder(val reason: DrateRioReason) {

    object CheckIn : DrateRioTransitionHolder(DrateRioReason.Inactive)

    object Scheduled : DrateRioTransitionHolder(DrateRioReason.Active)

    object Aborted : DrateRioTransitionHolder(DrateRioReason.Inactive)

    companion object {
        fun of(transition: DrateRioTransition): DrateRioTransitionHolder = when (transition) {
            is DrateRioTransition.Performed -> CheckIn
            is DrateRioTransition.Scheduled -> Scheduled
            is DrateRioTransition.Aborted -> Aborted
        }
    }
}

/**
 * Active while a be-out is planned (the SDK's Planned state), Inactive otherwise.
 */
sealed class DrateRioReason {
    object Active : DrateRioReason()
    object Inactive : DrateRioReason()
}
