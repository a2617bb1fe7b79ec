package community

import com.zalririx.sdk.api.services.OutOfCommunityListener

/**
 * Watches the tracker's positions against its community's area.
 */
interface OutOfCommunityMonitor {
    fun start(listener: OutOfCommunityListener?)
    fun stop()
}
