package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.SupportedCompanionConfiguration

internal object SupportedCompanionConfigurationRestConverter {
    /**
     * Picks the companion kind from the REST "type" ("human", "dog", "bike"). A requirement the
     * server leaves out counts as not available.
     */
    fun from(rest: SupportedCompanionConfigurationRest): SupportedCompanionConfiguration =
        when (rest.type) {
            "human" -> Human(
                rest.maximumCompanions,
                rest.passes,
                rest.dateOfBirth ?: ConfigRequirement.NOT_AVAILABLE,
                rest.firstName ?: ConfigRequirement.NOT_AVAILABLE,
                rest.lastName ?: ConfigRequirement.NOT_AVAILABLE
            )
            "dog" -> Dog(rest.maximumCompanions, rest.passes)
            "bike" -> Bike(rest.maximumCompanions, rest.passes)
            else -> throw IllegalArgumentException("Unknown companion type ${rest.type}")
        }
}
