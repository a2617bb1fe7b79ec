/*
 * Holds one journey invoice line read from JSON and serves it through JourneyInvoiceItem. The
 * start and end stations are parsed as TemporalStationRest, so start and end return them as
 * TemporalStation with no conversion.
 */
package com.zalririx.sdk.internal.domains.invoice

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.JourneyInvoiceItem
import com.zalririx.sdk.api.domains.invoice.TemporalStation
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.google.gson.annotations.SerializedName

data class JourneyInvoiceItemRest(

    @SerializedName("amount")
    val amount: Money,

    @SerializedName("journeyId")
    val journeyId: String?,

    @SerializedName("journeyPrice")
    val journeyPrice: Money?,

    @SerializedName("start")
    val start: TemporalStationRest,

    @SerializedName("end")
    val end: TemporalStationRest,

    @SerializedName("ticketOptions")
    val ticketOptions: TicketSettings

): JourneyInvoiceItem {
    override fun amount(): Money = amount

    override fun end(): TemporalStation = end

    /**
     * Null when the payload has no journeyId; journeyPrice may be null the same way, while amount
     * is not nullable.
     */
    override fun journeyId(): String? = journeyId

    override fun journeyPrice(): Money? = journeyPrice

    override fun start(): TemporalStation = start

    override fun ticketOptions(): TicketSettings = ticketOptions
}
