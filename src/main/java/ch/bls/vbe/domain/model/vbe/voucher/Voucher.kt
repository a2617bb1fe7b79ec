/*
 * Describes a voucher with its owner, face value, cashed-in amount, status and creation time. As a
 * Serializable class it can go through Java serialization.
 */
package ch.bls.vbe.domain.model.vbe.voucher

import ch.bls.vbe.domain.model.vbe.shop.Price
import org.joda.time.LocalDateTime
import java.io.Serializable

/**
 * Java serialization also needs each field type, such as Price, to be serializable.
 */
data class Voucher(
        val id: Int,
        val promotionId: Int,
        val code: String,
        val status: VoucherStatus,
        val backendId: String,
        val customerFirstName: String,
        val customerLastName: String,
        val customerLoginEmail: String,
        val value: Price,
        val cashedInValue: Price,
        val createdTimestamp: LocalDateTime) : Serializable
