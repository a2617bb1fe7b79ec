/*
 * Binds a subscription without stations to its JSON form. Each SerializedName, imported as c_2,
 * maps a JSON key onto a property that AbstractSubscription requires, and the base class derives
 * status from these values. The keys "subscriptionID" and "checkinProductID" differ in case from
 * their property names.
 */
package ch.bls.vbe.domain.model.vbe.subscription

import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation

import org.joda.time.LocalDateTime

import com.google.gson.annotations.SerializedName as c_2

/**
 * As a data class, its equality and copy cover all eleven constructor fields.
 */
data class CountryWideSubscription(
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
    override val isGA: Boolean
) : AbstractSubscription()
