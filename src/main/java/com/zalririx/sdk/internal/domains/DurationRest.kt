/*
 * Wraps a millisecond count as a Duration and orders durations by that count.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Duration

internal data class DurationRest(val value: Long) : Duration {

  override fun toMillis(): Long = value

  /**
   * Works against any Duration through its toMillis, so 1500 compared with 2000 gives a negative
   * result.
   */
  override fun compareTo(o: Duration): Int = value.compareTo(o.toMillis())
}
