package app.journey.state

import com.zalririx.sdk.api.services.tracking.JourneyTracking.CheckingOutReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.Tracker
import java.util.EnumSet

/**
 * The journey's state as the listeners read it: `value` is the number the callers compare (1 ready,
 * 2 not ready, 3 unauthorized, 5 checking in, 7 tracking, 11 checking out, 13 tracking idle,
 * 17 closing).
 */
sealed class JourneyState(val value: Int) {
    object Ready : JourneyState(1)
    object Unauthorized : JourneyState(3)
    object CheckingIn : JourneyState(5)
    class Tracking(val tracker: Tracker) : JourneyState(7)
    class CheckingOut(val reasons: Set<CheckingOutReason>) : JourneyState(11)
    class TrackingIdle(val reasons: EnumSet<TrackingIdleReason>) : JourneyState(13)
    object Closing : JourneyState(17)

    override fun toString(): String = javaClass.simpleName
}

/**
 * Not ready (value 2) for the given reasons; getReasons hands out a copy the caller may change.
 */
class NotReadyState(reasons: Set<NotReadyReason>) : JourneyState(2) {
    private val reasonSet: EnumSet<NotReadyReason> = EnumSet.noneOf(NotReadyReason::class.java).apply { addAll(reasons) }

    fun getReasons(): EnumSet<NotReadyReason> = EnumSet.copyOf(reasonSet)

    override fun toString(): String = "NotReadyState$reasonSet"
}
