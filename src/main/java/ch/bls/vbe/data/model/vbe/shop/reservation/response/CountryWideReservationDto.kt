/*
 * Holds the JSON shape of a country-wide reservation as Gson reads and writes it, with dates and
 * the product type code left as strings for CountryWideReservationMapper to convert.
 */
package ch.bls.vbe.data.model.vbe.shop.reservation.response

import ch.bls.vbe.data.model.vbe.shop.PersonDto
import ch.bls.vbe.data.model.vbe.shop.TravellerInformationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.ReservationStatusDto
import ch.bls.vbe.domain.model.vbe.shop.Price

import com.google.gson.annotations.SerializedName

/**
 * The keys "reservationID" and "eSAVPossibleUntil" differ in case from their properties, so the
 * annotations are needed; additionalAgbAcceptedDate has no annotation and uses its property name
 * as its key. isRefunded is a var, so it can be reassigned after parsing while the other fields
 * cannot.
 */
data class CountryWideReservationDto(
    @SerializedName("reservationID") override val reservationId: String,
    @SerializedName("novaProductNumber") override val novaProductNumber: Int,
    @SerializedName("productName") override val productName: String,
    @SerializedName("validFrom") override val validFrom: String,
    @SerializedName("validTo") override val validTo: String,
    @SerializedName("price") override val price: Price,
    @SerializedName("person") override val person: PersonDto,
    @SerializedName("reservationStatus") override val reservationStatus: ReservationStatusDto,
    @SerializedName("isSaverTicket") override val isSaverTicket: Boolean,
    @SerializedName("tripInfoText") override val tripInfoText: String?,
    @SerializedName("tripInfoDirect") override val tripInfoDirect: Boolean?,
    @SerializedName("isRefunded") override var isRefunded: Boolean,
    @SerializedName("eSAVPossibleUntil") override val eSavPossibleUntil: String?,
    @SerializedName("travellerInformation") override val travellerInformation: TravellerInformationDto,
    @SerializedName("productTypeCode") override val productTypeCode: String,
    override val additionalAgbAcceptedDate: String?,
) : AbstractReservationDto()
