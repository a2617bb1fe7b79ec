package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyInvoiceItem
import com.zalririx.sdk.api.domains.invoice.TemporalStation
import com.zalririx.sdk.api.domains.user.TicketSettings
import vg.c_2

/**
 * journeyId and journeyPrice may be null; start, end and ticketOptions are always required.
 */
data class JourneyInvoiceItemRest(

    @c_2("amount")
    val amount: Money,

    @c_2("journeyId")
    val journeyId: String?,

    @c_2("journeyPrice")
    val journeyPrice: Money?,

    @c_2("start")
    val start: TemporalStationRest,

    @c_2("end")
    val end: TemporalStationRest,

    @c_2("ticketOptions")
    val ticketOptions: TicketSettings

): JourneyInvoiceItem {
    override fun amount(): Money = amount

    /**
     * Returned as TemporalStation, so callers never see the Rest type.
     */
    override fun end(): TemporalStation = end

    override fun journeyId(): String? = journeyId

    override fun journeyPrice(): Money? = journeyPrice

    override fun start(): TemporalStation = start

    override fun ticketOptions(): TicketSettings = ticketOptions
}
