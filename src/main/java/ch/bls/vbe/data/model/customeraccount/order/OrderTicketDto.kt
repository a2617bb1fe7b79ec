/*
 * Holds one ordered ticket in the shape of its JSON, with each property bound to its JSON key by
 * @SerializedName. Dates and the reduction, class, product and status codes stay raw strings here.
 * OrderTicketMapper parses them into the domain OrderTicket and turns them back into strings, and
 * the nested payment and refund objects go through their own mappers.
 */
package ch.bls.vbe.data.model.customeraccount.order

import ch.bls.vbe.domain.model.vbe.shop.Price
import com.google.gson.annotations.SerializedName

/**
 * Traveller details, contact email, class type, voucher fields and refund are nullable. The mapper
 * passes their null through to the domain object rather than putting a default in its place.
 */
data class OrderTicketDto(
    @SerializedName("id")
    val id: Int,

    @SerializedName("sourceID")
    val sourceID: String,

    @SerializedName("sourceName")
    val sourceName: String,

    @SerializedName("travellerFirstName")
    val travellerFirstName: String?,

    @SerializedName("travellerLastName")
    val travellerLastName: String?,

    @SerializedName("travellerBirthDate")
    val travellerBirthDate: String?,

    @SerializedName("contactEmail")
    val contactEmail: String?,

    @SerializedName("reductionCode")
    val reductionCode: String,

    @SerializedName("classTypeCode")
    val classTypeCode: String?,

    @SerializedName("sourceProductNumber")
    val sourceProductNumber: Int,

    @SerializedName("productName")
    val productName: String,

    @SerializedName("productType")
    val productType: String,

    @SerializedName("validFrom")
    val validFrom: String,

    @SerializedName("validTo")
    val validTo: String,

    @SerializedName("orderedDate")
    val orderedDate: String,

    @SerializedName("price")
    val price: Price,

    @SerializedName("paidByVoucher")
    val paidByVoucher: Price?,

    @SerializedName("voucherCode")
    val voucherCode: String?,

    @SerializedName("channelID")
    val channelID: Int,

    @SerializedName("channelName")
    val channelName: String,

    @SerializedName("orderID")
    val orderID: String,

    @SerializedName("ticketRefunded")
    val ticketRefunded: Boolean,

    @SerializedName("status")
    val status: String,

    @SerializedName("payment")
    val payment: OrderPaymentDto,

    @SerializedName("refund")
    val refund: OrderRefundDto?
)
