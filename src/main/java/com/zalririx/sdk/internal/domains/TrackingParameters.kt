package com.zalririx.sdk.internal.domains

import vg.c_2

/**
 * There is no default, so every caller must pass hasExtent.
 */
data class TrackingParameters(@c_2("hasExtent") val hasExtent: Boolean)
