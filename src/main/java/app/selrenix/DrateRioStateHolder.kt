package app.selrenix

import com.zalririx.sdk.api.services.draterio.DrateRioState

/**
 * The SDK's be-out state as DrateRioManager hands it to the app: nothing planned, or a planned
 * be-out with its deadline and the call that aborts it.
 */
sealed class DrateRioStateHolder {

    object NotPlanned : DrateRioStateHolder()

    data class Scheduled(val deadlineMillis: Long, val checkOut: () -> Unit) : DrateRioStateHolder()

    companion object {
        fun of(state: DrateRioState): DrateRioStateHolder = when (state) {
            is DrateRioState.NotPlanned -> NotPlanned
            is DrateRioState.Planned -> Scheduled(state.at.toEpochMilli(), state.abort)
        }
    }
}
