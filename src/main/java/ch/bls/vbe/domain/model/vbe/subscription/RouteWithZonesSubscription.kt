/*
 * Holds one subscription for a route between two stations with a city zone type, which Gson reads
 * from and writes to JSON through the SerializedName annotation imported as c_2. The first eleven
 * properties override members of AbstractSubscription and use the same JSON keys as Subscription.
 */
package ch.bls.vbe.domain.model.vbe.subscription

import ch.bls.vbe.domain.model.vbe.shop.CityZoneType
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import org.joda.time.LocalDateTime
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only origin, destination and cityZoneType are specific to this route form, and none of the three
 * may be null; as a data class its equality and copy cover all fourteen properties.
 */
data class RouteWithZonesSubscription
(
    @c_2("subscriptionID")
    override val subscriptionId: String,

    @c_2("novaProductNumber")
    override val novaProductNumber: Int,

    @c_2("productName")
    override val productName: String,

    @c_2("validFrom")
    override val validFrom: LocalDateTime,

    @c_2("validTo")
    override val validTo: LocalDateTime,

    @c_2("travellerInformation")
    override val travellerInformation: TravellerInformation,

    @c_2("checkinProductID")
    override val checkInProductID: String?,

    @c_2("renewal")
    override val renewal: SubscriptionRenewal?,

    @c_2("isSoldByPartner")
    override val isSoldByPartner: Boolean,

    @c_2("isHalfFare")
    override val isHalfFare: Boolean,

    @c_2("isGA")
    override val isGA: Boolean,

    @c_2("origin")
    val origin: Station,

    @c_2("destination")
    val destination: Station,

    @c_2("cityZoneType")
    val cityZoneType: CityZoneType,
) : AbstractSubscription()
