/*
 * Sealed set of traveller kinds that all share an id, their passes and a requiresAdditionalCheck
 * flag. User and Human declare the same fields: name and birth date are optional, while fare type,
 * its display name and class level are required. Dog adds only an optional pet name, and Bike adds
 * nothing.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel

sealed interface Traveller {

    val id: String
    val passes: List<PassInfo>
    val requiresAdditionalCheck: Boolean

    interface User: Traveller {
        val firstName: String?

        val lastName: String?

        val dateOfBirth: ISO8601Date?

        val fareType: FareType

        /**
         * Text shown for the fare, kept separate from the lowercase fareType constant.
         */
        val fareTypeDisplayName: String

        val classLevel: ClassLevel
    }

    interface Human: Traveller {
        val firstName: String?

        val lastName: String?

        val dateOfBirth: ISO8601Date?

        val fareType: FareType

        val fareTypeDisplayName: String

        val classLevel: ClassLevel
    }

    interface Dog: Traveller {
        val petName: String?
    }

    interface Bike: Traveller

}
