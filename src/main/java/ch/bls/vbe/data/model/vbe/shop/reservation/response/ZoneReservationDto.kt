/*
 * Holds the JSON shape of a zone reservation response for Gson, with the c_2 alias of
 * SerializedName naming each key. The overridden properties come from AbstractReservationDto, and
 * origin, zoneInformation and usageDuration are specific to zone reservations. Dates stay as
 * strings here and are parsed by ZoneReservationMapper.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonDto
import ch.bls.vbe.data.model.vbe.shop.StationDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.UsageDurationDto
import ch.bls.vbe.data.model.vbe.shop.ZoneInformationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusDto
import ch.bls.vbe.domain.model.vbe.shop.Price

import com.google.gson.annotations.SerializedName as c_2

/**
 * Some keys differ from property names only in case, such as reservationID and eSAVPossibleUntil,
 * so the annotations must keep the server's spelling. isRefunded is the only var.
 * additionalAgbAcceptedDate has no annotation, so its key follows Gson's naming for the property
 * name.
 */
data class ZoneReservationDto(
    @c_2("reservationID")
    override val reservationId: String,
    @c_2("novaProductNumber")
    override val novaProductNumber: Int,
    @c_2("productName")
    override val productName: String,
    @c_2("validFrom")
    override val validFrom: String,
    @c_2("validTo")
    override val validTo: String,
    @c_2("price")
    override val price: Price,
    @c_2("person")
    override val person: PersonDto,
    @c_2("reservationStatus")
    override val reservationStatus: ReservationStatusDto,
    @c_2("isSaverTicket")
    override val isSaverTicket: Boolean,
    @c_2("tripInfoText")
    override val tripInfoText: String?,
    @c_2("tripInfoDirect")
    override val tripInfoDirect: Boolean?,
    @c_2("isRefunded")
    override var isRefunded: Boolean,
    @c_2("eSAVPossibleUntil")
    override val eSavPossibleUntil: String?,
    @c_2("travellerInformation")
    override val travellerInformation: TravellerInformationDto,
    @c_2("productTypeCode")
    override val productTypeCode: String,
    override val additionalAgbAcceptedDate: String?,

    @c_2("origin")
    val origin: StationDto?,
    @c_2("zoneInformation")
    val zoneInformation: ZoneInformationDto,
    @c_2("usageDuration")
    val usageDuration: UsageDurationDto
) : AbstractReservationDto()
