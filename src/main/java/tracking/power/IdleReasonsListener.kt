/*
 * Handler of DataEventElement arguments that also takes the current set of tracking-idle reasons.
 */
package tracking.power

import app.core.navigation.ArgumentHandler
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import java.util.EnumSet

internal interface IdleReasonsListener : ArgumentHandler<DataEventElement> {

    fun onIdleReasons(reasons: EnumSet<JourneyTracking.TrackingIdleReason>)

}
