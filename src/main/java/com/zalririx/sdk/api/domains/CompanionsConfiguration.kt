package com.zalririx.sdk.api.domains


/**
 * Which companions a user may take along on a journey, and how many.
 */
interface CompanionsConfiguration {
    val maximumCompanions: Int

    val supportedCompanions: List<SupportedCompanionConfiguration>
}
