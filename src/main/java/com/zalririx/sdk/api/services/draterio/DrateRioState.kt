/*
 * Either nothing is planned, or something is planned at an Instant, with a callback that aborts
 * it.
 */
package com.zalririx.sdk.api.services.draterio

import com.zalririx.sdk.api.domains.Instant

sealed class DrateRioState private constructor() {

    object NotPlanned : DrateRioState()

    data class Planned(val at: Instant, val abort: () -> Unit) : DrateRioState()
}
