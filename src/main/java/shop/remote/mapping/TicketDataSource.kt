/*
 * Every call returns an Rx Single, which yields one value or one error, except
 * createVoucherPayment: it returns a Completable, which only signals success or failure.
 * Reservation ids are passed as Strings, except in devalueMfkJourney, which takes a Long. Requests
 * and responses are DTO types, apart from VoucherPaymentRequest and Station, which come from the
 * domain model.
 */
package shop.remote.mapping

import ch.bls.vbe.data.model.hafas.trip.TripDto
import ch.bls.vbe.data.model.vbe.shop.offer.request.OfferRequestDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuotesResponseDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundOfferResponseDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.PaymentSignatureRequestDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.ReservationRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.PaymentSignatureResponseDto
import ch.bls.vbe.domain.model.vbe.shop.VoucherPaymentRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The shop backend as the reservation repository sees it (implemented by ShopRepository).
 */
interface TicketDataSource {

    /**
     * format is passed through unchanged with the id.
     */
    fun fetchReservation(reservationId: String, format: String): Single<AbstractReservationDto>

    /**
     * Both ids are needed: a refund is created from an existing refund offer of that reservation,
     * as returned by getRefundOffer.
     */
    fun createRefund(reservationId: String, refundOfferId: String): Single<RefundDto>

    /**
     * Takes the reservation id as a Long, unlike the other methods, so callers holding a String id
     * must convert it.
     */
    fun devalueMfkJourney(reservationId: Long, originStation: Station): Single<AbstractReservationDto>

    fun createReservation(reservationRequest: ReservationRequestWrapperDto): Single<AbstractReservationDto>

    /**
     * Completes without a body; a failure arrives as the Completable's error.
     */
    fun createVoucherPayment(reservationId: String, voucherPaymentRequest: VoucherPaymentRequest): Completable

    /**
     * Yields the whole list in one emission.
     */
    fun fetchReservations(): Single<List<AbstractReservationDto>>

    fun requestPaymentSignature(
        reservationId: String,
        paymentSignatureRequest: PaymentSignatureRequestDto
    ): Single<PaymentSignatureResponseDto>

    /**
     * The request goes in wrapped; the quotes come back as a plain list.
     */
    fun getPriceQuotes(productPriceQuoteRequestWrapperDto: ProductPriceQuoteRequestWrapperDto): Single<List<ProductPriceQuoteDto>>

    /**
     * Takes a whole trip DTO rather than a request object.
     */
    fun getPriceQuotesForTrip(trip: TripDto): Single<List<PriceQuotesResponseDto>>

    /**
     * Offers come back as the abstract DTO type; callers must check the concrete subtype.
     */
    fun getOffer(offerRequest: OfferRequestDto): Single<List<AbstractOfferDto>>

    fun getRefundOffer(reservationId: String): Single<RefundOfferResponseDto>
}
