/*
 * Maps a companion record from the REST API into a domain traveller, a dog, a bike or a human,
 * chosen by the type string. Any other type gives null.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.FareType
import com.zalririx.sdk.api.services.tracking.domain.Traveller
import com.zalririx.sdk.internal.services.tracking.domain.Bike
import com.zalririx.sdk.internal.services.tracking.domain.Dog
import com.zalririx.sdk.internal.services.tracking.domain.Human
import com.zalririx.sdk.internal.services.tracking.domain.toFareType

@Keep
data class CompanionRest(
    @Keep val id: String,
    @Keep val dateOfBirth: ISO8601Date?,
    @Keep val passes: List<PassInfo>,
    @Keep val travelOptions: TicketSettings?,
    @Keep val type: String,
    @Keep val name: String?,
    @Keep val displayName: String?
) {
    /**
     * Dogs and bikes need an additional check only when they carry passes, while humans depend on
     * fare type as well.
     */
    fun toDomain(): Traveller? {
        return when (type) {
            "dog" -> Dog(
                id,
                passes,
                displayName,
                requiresAdditionalCheck = passes.isNotEmpty()
            )

            "bike" -> Bike(
                id,
                passes,
                requiresAdditionalCheck = passes.isNotEmpty()
            )

            "human" -> {
                // First word is the first name, the rest the last name
                val nameParts = (name ?: "").trim().split("\\s+".toRegex())
                // This local type shadows the property and holds the fare type; when fare name or
                // travel options are missing, an empty string is converted.
                val type = travelOptions?.fareTypeDisplayName().orEmpty().toFareType()
                // Without travel options, class becomes second and the fare name "Full fare"; "Ana
                // Maria Lopez" gives first name "Ana" and last name "Maria Lopez", while one word
                // gives a null last name. Humans need an additional check unless on full fare with
                // no passes.
                Human(
                    id,
                    passes,
                    classLevel = travelOptions?.classLevel() ?: ClassLevel.SECOND,
                    dateOfBirth,
                    fareType = type,
                    travelOptions?.fareTypeDisplayName() ?: "Full fare",
                    nameParts.firstOrNull(),
                    nameParts.drop(1).joinToString(" ").takeIf { it.isNotBlank() },
                    requiresAdditionalCheck = type != FareType.full || passes.isNotEmpty()
                )
            }

            else -> null
        }
    }
}
