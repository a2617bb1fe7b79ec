/*
 * Internal Traveller.Dog implementation holding an id, passes, an optional pet name and an
 * additional-check flag.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.services.tracking.domain.Traveller

internal data class Dog(
    override val id: String,
    override val passes: List<PassInfo>,
    override val petName: String?,
    override val requiresAdditionalCheck: Boolean
) : Traveller.Dog
