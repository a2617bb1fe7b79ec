/*
 * Wall-clock time behind an interface; SystemDeviceClock answers each now() with Instant.now().
 */
package timesync

import com.zalririx.sdk.api.domains.Instant

/**
 * The device's wall clock.
 */
interface DeviceClock {
    fun now(): Instant
}

class SystemDeviceClock : DeviceClock {
    override fun now(): Instant = Instant.now()
}
