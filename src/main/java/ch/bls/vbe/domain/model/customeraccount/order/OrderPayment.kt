/*
 * Serializable record of one payment: numeric id, Joda timestamp, method name and payment id.
 */
package ch.bls.vbe.domain.model.customeraccount.order

import java.io.Serializable
import org.joda.time.LocalDateTime

data class OrderPayment(val id: Int, val paymentTS: LocalDateTime, val paymentMethod: String, val paymentId: String) :
    Serializable
