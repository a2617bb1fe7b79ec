/*
 * Holds one reservation response as parsed by Gson. It carries the common reservation fields it
 * overrides from AbstractReservationDto, plus a route of origin, destination and via stations, a
 * trip type code and a usage duration. Dates and type codes stay raw strings here, and
 * MultiJourneyRouteReservationDtoMapper turns them into Joda dates and enums and back.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.UsageDurationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusDto
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import com.google.gson.annotations.SerializedName as JsonName

/**
 * isRefunded is the only var, so it can be changed on an instance after parsing without making a
 * copy. additionalAgbAcceptedDate has no JsonName, so under Gson's default naming its JSON key is
 * the property name itself.
 */
data class MultiJourneyRouteReservationDto(

    @JsonName("reservationID")
    override val reservationId: String,

    @JsonName("novaProductNumber")
    override val novaProductNumber: Int,

    @JsonName("productName")
    override val productName: String,

    @JsonName("validFrom")
    override val validFrom: String,

    @JsonName("validTo")
    override val validTo: String,

    @JsonName("price")
    override val price: Price,

    @JsonName("person")
    override val person: PersonDto,

    @JsonName("reservationStatus")
    override val reservationStatus: ReservationStatusDto,

    @JsonName("isSaverTicket")
    override val isSaverTicket: Boolean,

    @JsonName("tripInfoText")
    override val tripInfoText: String?,

    @JsonName("tripInfoDirect")
    override val tripInfoDirect: Boolean?,

    @JsonName("isRefunded")
    override var isRefunded: Boolean,

    @JsonName("eSAVPossibleUntil")
    override val eSavPossibleUntil: String?,

    @JsonName("travellerInformation")
    override val travellerInformation: TravellerInformationDto,

    @JsonName("productTypeCode")
    override val productTypeCode: String,

    override val additionalAgbAcceptedDate: String?,

    @JsonName("origin")
    val origin: Station,

    @JsonName("destination")
    val destination: Station,

    @JsonName("vias")
    val vias: List<Station>,

    @JsonName("tripTypeCode")
    val tripTypeCode: String,

    @JsonName("usageDuration")
    val usageDuration: UsageDurationDto
): AbstractReservationDto()
