package monitoring

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.CheckoutWarningListener

/**
 * Warns a tracking user who seems to have forgotten to check out.
 */
interface CheckoutWarningMonitor {
    fun start(interval: Duration, listener: CheckoutWarningListener)
    fun stop()
}
