/*
 * Sealed set of extra ticket details: Empty carries nothing, and the other variants expose codes
 * or ticket ids as strings.
 */
package com.zalririx.sdk.api.services.tracking.domain

sealed interface AdditionalInfo {
    interface Empty: AdditionalInfo

    interface Sncb: AdditionalInfo {

        val ticketNumber: String

        val longSmsCode: String

        val shortSmsCode: String
    }

    interface Nova: AdditionalInfo {

        /**
         * Both Nova fields may be null, unlike the same-named fields in NovaPt, which are always
         * present.
         */
        val novaTicketId: String?

        val fqCode: String?

    }

    interface StringCode: AdditionalInfo {
        val shortCode: String
    }

    interface NovaPt: AdditionalInfo {

        val novaTicketId: String

        val fqCode: String

        val originalSystem: String

    }

}
