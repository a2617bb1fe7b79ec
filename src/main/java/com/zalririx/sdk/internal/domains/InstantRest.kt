/*
 * Wraps a Long as an Instant whose toEpochMilli returns it unchanged.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Instant

data class InstantRest(val value: Long) : Instant {

  override fun toEpochMilli(): Long =
      value
}
