/*
 * Holds a voucher as exchanged in JSON; VoucherMapper converts it to and from the domain Voucher,
 * field by field.
 */
package ch.bls.vbe.data.model.vbe.shop.voucher

import ch.bls.vbe.domain.model.vbe.shop.Price

import org.joda.time.LocalDateTime

import com.google.gson.annotations.SerializedName as JsonName

/**
 * JsonName is Gson's SerializedName, binding keys that differ from property names, such as bkID to
 * backendId; status stays a raw String.
 */
data class VoucherDto (

    @JsonName("id")
    val id: Int,
    @JsonName("promotionID")
    val promotionId: Int,
    @JsonName("voucherCode")
    val code: String,
    @JsonName("voucherStatus")
    val status: String,
    @JsonName("bkID")
    val backendId: String,
    @JsonName("customerFirstName")
    val customerFirstName: String,
    @JsonName("customerLastName")
    val customerLastName: String,
    @JsonName("customerLoginEmail")
    val customerLoginEmail: String,
    @JsonName("value")
    val value: Price,
    @JsonName("cashedInValue")
    val cashedInValue: Price,
    @JsonName("createdTimestamp")
    val createdTimestamp: LocalDateTime
)
