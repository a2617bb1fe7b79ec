package draterio

import com.zalririx.sdk.api.domains.Duration
import java.util.concurrent.TimeUnit

/** Defaults of the tracker's DrateRio (smart stop) side. */
object DrateRioManager {
    /** The checkout warning interval when the tracker's client options name none. */
    val DEFAULT_INTERVAL: Duration = Duration.ofMillis(TimeUnit.MINUTES.toMillis(5))
}
