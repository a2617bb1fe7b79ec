/*
 * Builds a Gson with the same date adapters and type adapter factories as the app's and checks
 * round trips through it. Offers, reservations and subscriptions are written with their class's
 * simple name under "type", and on reading that name selects the subclass again. An offer type the
 * factory does not know is read as a plain OfferDto rather than failing. Joda dates survive the
 * round trip only to the second.
 */
package ch.bls.vbe.data.util.gson

import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.OfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteOfferDto
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ZoneCategory
import ch.bls.vbe.domain.model.vbe.shop.ZoneInformation
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.domain.model.vbe.subscription.ZoneSubscription
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The app's Gson (registered as in RestServiceModule.provideGson): polymorphic offers,
 * reservations and subscriptions travel with their simple class name under "type".
 */
class GsonAdaptersTest {

    /**
     * The date format applies to java.util.Date; the Joda types use their own adapters, and each
     * factory handles one abstract family.
     */
    private val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapterFactory(SubscriptionAdapterFactory())
        .registerTypeAdapterFactory(OfferAdapterFactory())
        .registerTypeAdapterFactory(ReservationAdapterFactory())
        .create()

    /**
     * The TypeToken keeps the element type at runtime, so Gson asks the offer factory for each
     * element instead of treating the list as raw.
     */
    private val offerListType = object : TypeToken<List<AbstractOfferDto>>() {}.type

    /**
     * Only the "type" value varies; the fields match a route offer from Bern to Thun via Spiez.
     */
    private fun offerJson(type: String) = """
        {"type":"$type","offerID":"o1","offerValidTo":"2030-01-01T10:00:00","novaProductNumber":1001,
         "productName":"Einzelbillett","validFrom":"2030-01-01T00:00:00","validTo":"2030-01-01T23:59:59",
         "price":{"amountInCents":1250,"currency":"CHF"},"isSaverTicket":false,
         "travellerInformation":{"travellerTypeCode":"PERSON","reductionCode":"HTA","classTypeCode":"KLASSE_2"},
         "productTypeCode":"EINZELBILLETT",
         "origin":{"uicCode":8507000,"name":"Bern"},"destination":{"uicCode":8507100,"name":"Thun"},
         "vias":[{"uicCode":8507483,"name":"Spiez"}],"tripTypeCode":"EINFACH"}
    """

    @Test
    fun offerKeepsItsSubclassThroughReadAndWrite() {
        // "RouteOfferDto" under "type" selects the subclass whose vias and price the next lines
        // read.
        val offers: List<AbstractOfferDto> = gson.fromJson("[${offerJson("RouteOfferDto")}]", offerListType)

        val route = offers.single() as RouteOfferDto
        assertEquals("Spiez", route.vias.single().name)
        assertEquals(1250, route.price.amountInCents)

        // Writing with the list type puts the simple class name back under "type", and reading
        // that output gives an equal list.
        val written = JsonParser.parseString(gson.toJson(offers, offerListType)).asJsonArray[0].asJsonObject
        assertEquals("RouteOfferDto", written["type"].asString)
        assertEquals(offers, gson.fromJson<List<AbstractOfferDto>>(gson.toJson(offers, offerListType), offerListType))
    }

    @Test
    fun unknownOfferTypeIsReadAsPlainOffer() {
        // "FutureOfferDto" is a name the factory does not know; the shared offer fields are still
        // read.
        val offers: List<AbstractOfferDto> = gson.fromJson("[${offerJson("FutureOfferDto")}]", offerListType)

        val offer = offers.single()
        assertTrue(offer is OfferDto)
        assertEquals("o1", offer.offerID)
        assertEquals("EINZELBILLETT", offer.productTypeCode)
    }

    @Test
    fun subscriptionKeepsSubclassAndJodaDatesToTheSecond() {
        // validTo carries 750 milliseconds so the test can see them dropped, and the zone
        // information holds concrete zones "100" and "101".
        val subscription: AbstractSubscription = ZoneSubscription(
            "s1", 2001, "Libero Abo",
            LocalDateTime(2030, 1, 1, 0, 0, 0, 0), LocalDateTime(2030, 12, 31, 23, 59, 59, 750),
            TravellerInformation(TravellerTypeCode.PERSON, null, ClassTypeCode.KLASSE_1),
            "checkin-1", null, false, false, true,
            ZoneInformation(ZoneCategory.CONCRETE, "Zonen 100, 101", concreteZones = listOf("100", "101"))
        )

        // Serialising with the abstract type as the declared type is what makes the factory write
        // "type".
        val json = gson.toJson(subscription, AbstractSubscription::class.java)
        val read = gson.fromJson(json, AbstractSubscription::class.java)

        assertEquals("ZoneSubscription", JsonParser.parseString(json).asJsonObject["type"].asString)
        assertTrue(read is ZoneSubscription)
        // Milliseconds are dropped by LocalDateTimeAdapter.
        assertEquals(LocalDateTime(2030, 12, 31, 23, 59, 59, 0), read.validTo)
        // The nested zone information, including its list of concrete zones, survives the round
        // trip.
        assertEquals(listOf("100", "101"), (read as ZoneSubscription).zoneInformation.concreteZones)
    }
}
