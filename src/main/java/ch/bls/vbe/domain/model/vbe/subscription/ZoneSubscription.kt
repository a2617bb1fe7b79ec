/*
 * Holds a subscription tied to zones that Gson reads from JSON. Each property's backing field
 * carries a serialized-name annotation, and every property except zoneInformation overrides a
 * member of AbstractSubscription.
 */
package ch.bls.vbe.domain.model.vbe.subscription

import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation
import org.joda.time.LocalDateTime
import com.google.gson.annotations.SerializedName as c_2

/**
 * Some JSON keys differ from the property names: "subscriptionID" fills subscriptionId and
 * "checkinProductID" fills checkInProductID. Renaming a property leaves parsing intact, but
 * changing a key string does not. renewal is the only property typed as nullable.
 */
data class ZoneSubscription(
        @field:c_2(value = "subscriptionID") override val subscriptionId: String,
        @field:c_2(value = "novaProductNumber") override val novaProductNumber: Int,
        @field:c_2(value = "productName") override val productName: String,
        @field:c_2(value = "validFrom") override val validFrom: LocalDateTime,
        @field:c_2(value = "validTo") override val validTo: LocalDateTime,
        @field:c_2(value = "travellerInformation") override val travellerInformation: TravellerInformation,
        @field:c_2(value = "checkinProductID") override val checkInProductID: String,
        @field:c_2(value = "renewal") override val renewal: SubscriptionRenewal?,
        @field:c_2(value = "isSoldByPartner") override val isSoldByPartner: Boolean,
        @field:c_2(value = "isHalfFare") override val isHalfFare: Boolean,
        @field:c_2(value = "isGA") override val isGA: Boolean,
        @field:c_2(value = "zoneInformation") val zoneInformation: ZoneInformation
) : AbstractSubscription()
