/*
 * Internal Traveller.Bike implementation holding an id, the attached passes and whether the bike
 * needs an additional check.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.services.tracking.domain.Traveller

internal data class Bike(
    override val id: String,
    override val passes: List<PassInfo>,
    override val requiresAdditionalCheck: Boolean
) : Traveller.Bike
