/*
 * Helpers for Instant: compare by epoch milliseconds, add a Duration, run a seeded maximum search,
 * and measure the Duration between two instants.
 */
package app.auth

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant

internal fun Instant.compareInstants(instant: Instant): Int {
    return this.toEpochMilli().compareTo(instant.toEpochMilli())
}

internal infix fun Instant.addDuration(duration: Duration): Instant = this.add(duration)

/**
 * The search starts from min rather than the first element, so an empty iterable returns min. Only
 * a strictly greater element replaces the current one, so with selectors 3, 5, 5 the first 5 is
 * kept.
 */
internal inline fun <T, R : Comparable<R>> Iterable<T>.maxBy(min: T, selector: (T) -> R): T {
    var maxElem = min
    this.forEach {
        if(selector(it) > selector(maxElem)) {
            maxElem = it
        }
    }
    return maxElem
}

/**
 * The receiver is the end: a.durationBetween(b) measures from b to a.
 */
internal fun Instant.durationBetween(startInclusive: Instant): Duration {
    return Duration.between(startInclusive, this)
}
