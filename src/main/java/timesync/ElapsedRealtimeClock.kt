package timesync

import android.os.SystemClock
import com.zalririx.sdk.api.domains.Duration

/**
 * Time since boot, the base ServerClock.clockAt converts into a server reading.
 */
class ElapsedRealtimeClock {
    fun elapsedRealtime(): Duration = Duration.ofMillis(SystemClock.elapsedRealtime())
}
