package app.auth4

import java.util.concurrent.TimeUnit

/**
 * A RefreshLock is a thread safe lock that is leveraged to ensure that only one thread at a time
 * renews the token.
 */
interface RefreshLock {
    /**
     * Returns false if the timeout passes without getting the lock.
     */
    fun tryAcquire(timeout: Long, timeUnit: TimeUnit): Boolean

    fun tryAcquireNow(): Boolean

    fun release()
}
