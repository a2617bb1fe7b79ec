package app.auth4

import android.util.Log
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implementation of the refresh lock used to ensure that only one thread refreshes the token at a time.
 */
class SemaphoreRefreshLock : RefreshLock {
    companion object {
        private const val TAG = "TokenRefreshLock"
    }

    /**
     * A single permit means at most one holder at a time.
     */
    private val semaphore = Semaphore(1)
    /**
     * Starts as released, so calling release without a prior acquire cannot add a second permit.
     */
    private val released = AtomicBoolean(true)

    /**
     * Try to acquire the lock immediately
     *
     * @return true if the lock has been acquired, false otherwise.
     */
    override fun tryAcquireNow(): Boolean {
        return if (semaphore.tryAcquire()) {
            Log.d(TAG, "tryAcquireLock ok has ${semaphore.availablePermits()} permits remaining")
            // Marked as held only after the permit is taken, so release knows to return it.
            released.set(false)
            true
        } else {
            Log.d(TAG, "tryAcquireLock not ok has ${semaphore.availablePermits()} permits remaining")
            false
        }
    }

    /**
     * Try to acquire the lock in a provided timeframe
     *
     * @return true if the lock has been acquired, false otherwise.
     */
    override fun tryAcquire(timeout: Long, timeUnit: TimeUnit): Boolean {
        return try {
            if (semaphore.tryAcquire(timeout, timeUnit)) {
                released.set(false)
                true
            } else {
                false
            }
        } catch (e: InterruptedException) {
            // An interrupted wait counts as failing to get the lock.
            Log.e(TAG, e.message, e)
            false
        }
    }

    /**
     * Release the lock.
     * A release will occur only if the lock was previously held.
     */
    override fun release() {
        // compareAndSet lets only one of several concurrent release calls return the permit. Any
        // thread can release, not only the holder.
        if (released.compareAndSet(false, true)) {
            Log.d(TAG, "releaseLockIfRequired ok has ${semaphore.availablePermits()} permits remaining")
            semaphore.release()
        }
    }
}
