package com.zalririx.sdk.api.domains

/**
 * In case when companion is present, these configuration parameters limit what person can do under her/his account.
 */
interface SupportedCompanionConfiguration {
    /**
     * This caps how many companions of this kind one account may add.
     */
    val maximumCompanions: Int

    val passes: ConfigRequirement

    /**
     * Only human companions carry name and birth-date requirements.
     */
    interface Human : SupportedCompanionConfiguration {
        val firstName: ConfigRequirement

        val lastName: ConfigRequirement

        val dateOfBirth: ConfigRequirement
    }

    interface Dog : SupportedCompanionConfiguration

    interface Bike : SupportedCompanionConfiguration
}
