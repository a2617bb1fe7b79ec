/*
 * Internal data-class implementation of SupportedCompanionConfiguration.Bike, holding the
 * companion limit and passes requirement as plain values.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.SupportedCompanionConfiguration

internal data class Bike(
    override val maximumCompanions: Int,
    override val passes: ConfigRequirement
) : SupportedCompanionConfiguration.Bike
