package position

import com.google.android.gms.common.api.ResolvableApiException
import com.zalririx.sdk.internal.domains.PositionProviderStatus

/**
 * Hears the PositionMonitor's provider status, and the settings problems a user can resolve.
 */
interface PositionProviderListener {

    fun statusChanged(status: PositionProviderStatus)

    fun onResolvableApiException(exception: ResolvableApiException)
}
