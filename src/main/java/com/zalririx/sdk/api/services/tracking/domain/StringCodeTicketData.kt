/*
 * TicketData given as optional text rows and an optional short code.
 */
package com.zalririx.sdk.api.services.tracking.domain


interface StringCodeTicketData : TicketData {
    fun rows(): List<String>?
    fun shortCode(): String?
}
