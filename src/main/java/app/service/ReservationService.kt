/*
 * Declares reservation handling in two layers. A synchronous local cache covers
 * cachedReservations, save, get, add, remove and clear. Rx calls fetch, create and pay for
 * reservations, handle refunds, and fetch price quotes and offers. Reservation ids are Strings
 * everywhere except fetchReservationForStation, which takes a Long plus an origin Station.
 */
package app.service

import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.domain.model.vbe.shop.VoucherPaymentRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.offer.request.OfferRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.response.AbstractOffer
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.PriceQuotesResponseList
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote
import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuotesRequest
import ch.bls.vbe.domain.model.vbe.shop.refund.Refund
import ch.bls.vbe.domain.model.vbe.shop.refund.RefundOfferResponse
import ch.bls.vbe.domain.model.vbe.shop.reservation.request.PaymentSignatureRequest
import ch.bls.vbe.domain.model.vbe.shop.reservation.request.ReservationRequest
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import io.reactivex.Completable
import io.reactivex.Single

interface ReservationService {

    val cachedReservations: List<AbstractReservation>

    fun saveReservations(reservations: List<AbstractReservation>)

    fun getReservation(reservationId: String): AbstractReservation?

    fun addReservation(reservation: AbstractReservation)

    fun clearReservations()

    /**
     * format defaults to "HTML" when callers omit it. Implementations inherit this default,
     * because Kotlin overrides cannot declare their own default values.
     */
    fun fetchReservation(
        reservationId: String,
        format: String = "HTML"
    ): Single<AbstractReservation>

    fun fetchReservationForStation(
        reservationId: Long,
        originStation: Station
    ): Single<AbstractReservation>

    fun getReservations(): Single<List<AbstractReservation>>

    fun removeReservation(reservation: AbstractReservation)

    fun createReservation(reservationRequest: ReservationRequest): Single<AbstractReservation>

    /**
     * Emits a String on success, whereas payWithVoucher, the other payment call, only completes.
     */
    fun submitPaymentSignature(
        reservationId: String,
        paymentSignatureRequest: PaymentSignatureRequest
    ): Single<String>

    fun payWithVoucher(
        reservationId: String,
        voucherPaymentRequest: VoucherPaymentRequest
    ): Completable

    fun fetchRefund(reservationId: String, refundOfferId: String): Single<Refund>

    fun getRefundOffer(reservationId: String): Single<RefundOfferResponse>

    /**
     * This price quote call takes an explicit request and emits a flat list.
     * fetchPriceQuotesForTrip takes a Trip instead and emits a PriceQuotesResponseList.
     */
    fun fetchPriceQuotes(productPriceQuotesRequest: ProductPriceQuotesRequest): Single<List<ProductPriceQuote>>

    fun fetchOffers(offerRequest: OfferRequest): Single<List<AbstractOffer>>

    fun fetchPriceQuotesForTrip(trip: Trip): Single<PriceQuotesResponseList>
}
