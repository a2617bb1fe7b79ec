/*
 * Maps shop offers from the backend's DTOs to the domain model through AbstractOfferMapper and
 * checks the values the offer list shows. One test sends codes the enums do not know and expects
 * fallbacks that also go back to the server unchanged. Another varies only the traveller type to
 * show how route and vias are formatted and when the class is hidden. The last builds a
 * multi-journey route offer directly in the domain model and checks its title, description and
 * ticket flags.
 */
package ch.bls.vbe.data.model.vbe.shop.offer.response

import ch.bls.vbe.data.model.vbe.shop.StationDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.MfkType
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TimeUnit
import ch.bls.vbe.domain.model.vbe.shop.TimeUnitCodeEnum
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.UsageDuration
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.MultiJourneyRouteOffer
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Offers from the shop backend to the domain model, and the display rules the offer list reads.
 */
class OfferMappingTest {

    /**
     * Only traveller type, media type, product type and trip type vary. Everything else is fixed:
     * Bern to Thun via Spiez and Brig, 1250 cents in CHF, reduction "NEW_CARD" and second class.
     */
    private fun routeOfferDto(travellerType: String, mediaType: String?, productType: String, tripType: String) =
        RouteOfferDto(
            offerID = "o1",
            offerValidTo = "2030-01-01T10:00:00",
            novaProductNumber = 1001,
            productName = "Einzelbillett",
            validFrom = "2030-01-01T00:00:00",
            validTo = "2030-01-01T23:59:59",
            price = Price(1250, CurrencyEnum.CHF),
            isSaverTicket = false,
            tripInfoText = null,
            travellerInformation = TravellerInformationDto(travellerType, "NEW_CARD", "KLASSE_2"),
            mediaTypeCode = mediaType,
            customerSegment = null,
            contractInformation = null,
            productTypeCode = productType,
            origin = StationDto(8507000, "Bern", null),
            destination = StationDto(8507100, "Thun", null),
            vias = listOf(StationDto(8507483, "Spiez", null), StationDto(8501609, "Brig", null)),
            tripTypeCode = tripType
        )

    @Test
    fun unknownCodesFromTheServerFallBackInsteadOfFailing() {
        // All four codes are unknown ("HOLOGRAM", "NEW_KIND", "ZIGZAG", and "NEW_CARD" as the
        // reduction), yet mapping still returns a RouteOffer.
        val offer = AbstractOfferMapper.mapFromDto(routeOfferDto("PERSON", "HOLOGRAM", "NEW_KIND", "ZIGZAG")) as RouteOffer

        // The media type falls back to null, while product, trip and reduction fall back to their
        // UNKNOWN constant, spelled UNKOWN in TripTypeCode.
        assertNull(offer.mediaTypeCode)
        assertEquals(ProductTypeCode.UNKNOWN, offer.productTypeCode)
        assertEquals(TripTypeCode.UNKOWN, offer.tripTypeCode)
        assertEquals(ReductionCode.UNKNOWN, offer.travellerInformation.reductionCode)
        // The validTo string "2030-01-01T23:59:59" is parsed to the second.
        assertEquals(LocalDateTime(2030, 1, 1, 23, 59, 59), offer.validTo)
        // The fallback is what goes back to the server.
        assertEquals("UNKNOWN", (AbstractOfferMapper.mapToDto(offer) as RouteOfferDto).productTypeCode)
    }

    @Test
    fun routeOfferShowsRouteAndViasAndKeepsClassOnlyForBikes() {
        // Three offers that differ only in traveller type: PERSON, VELO and HUND.
        val person = AbstractOfferMapper.mapFromDto(routeOfferDto("PERSON", null, "EINZELBILLETT", "EINFACH"))
        val bike = AbstractOfferMapper.mapFromDto(routeOfferDto("VELO", null, "EINZELBILLETT", "EINFACH"))
        val dog = AbstractOfferMapper.mapFromDto(routeOfferDto("HUND", null, "EINZELBILLETT", "EINFACH"))

        // validityArea joins origin and destination with " - ", and via joins the via names with
        // ", " in list order.
        assertEquals("Bern - Thun", person.validityArea)
        assertEquals("Spiez, Brig", person.via)
        // For a plain route offer the title is the product name alone; the zone words passed in do
        // not appear.
        assertEquals("Einzelbillett", person.getOfferTitle("Zone", "Zonen", "inkl."))
        // Non-person route offers hide the class, except for bikes.
        assertFalse(person.ignoreClassType)
        assertFalse(bike.ignoreClassType)
        assertTrue(dog.ignoreClassType)
    }

    @Test
    fun multiJourneyRouteOfferTitleAndDescription() {
        // Built directly in the domain model without a DTO. Its product id is
        // MfkType.LiberoMultipleDayTicket's, and with that id the test expects isMultipleDayTicket
        // to be true.
        val offer: MultiJourneyOffer = MultiJourneyRouteOffer(
            "m1", LocalDateTime(2030, 1, 1, 10, 0), MfkType.LiberoMultipleDayTicket.productId, "Libero Mehrtageskarte",
            LocalDateTime(2030, 1, 1, 0, 0), LocalDateTime(2030, 12, 31, 0, 0), Price(9000, CurrencyEnum.CHF), false,
            TravellerInformation(TravellerTypeCode.PERSON, null, ClassTypeCode.KLASSE_2),
            UsageDuration(1, TimeUnit(TimeUnitCodeEnum.TAGE, "Tag")), 6, null, null, null, ProductTypeCode.MEHRFAHRTENKARTE,
            Station(8507000, "Bern"), Station(8507100, "Thun"), listOf(Station(8507483, "Spiez")), TripTypeCode.EINFACH
        )

        // The multi-journey title puts the route "Bern - Thun" after the product name on a new
        // line, and the description lists the vias.
        assertEquals("Libero Mehrtageskarte\nBern - Thun", offer.getOfferTitle("Zone", "Zonen", "inkl."))
        assertEquals("Spiez", offer.description)
        assertTrue(offer.isMultipleDayTicket)
        // Its origin and destination make it a route offer, not a concrete zone one.
        assertFalse(offer.isConcreteZoneOffer)
    }
}
