/*
 * Extends an invoice item with journey details: an optional id and price, the start and end
 * TemporalStation values, and the ticket settings.
 */
package com.zalririx.sdk.api.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.user.TicketSettings

interface JourneyInvoiceItem : InvoiceItem {

    fun journeyId(): String?

    fun journeyPrice(): Money?

    fun start(): TemporalStation

    fun end(): TemporalStation

    fun ticketOptions(): TicketSettings
}
