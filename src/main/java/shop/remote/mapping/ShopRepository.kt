/*
 * Implements TicketDataSource on top of ShopService and returns the service's RxJava Single or
 * Completable streams. Offers and reservations arrive as raw JsonObject and are converted inside
 * map operators. Conversion therefore runs on each emitted value, and any mapping exception
 * surfaces as the stream's error. A new ReservationMapper or OfferMapper is built with the shared
 * Gson for each mapped element. The other calls only wrap their arguments into the request DTOs
 * the service expects and pass the result through unchanged.
 */
package shop.remote.mapping

import ch.bls.vbe.data.model.hafas.trip.TripDto
import ch.bls.vbe.data.model.vbe.journey.CreateJourneyRequestDto
import ch.bls.vbe.data.model.vbe.journey.CreateJourneyRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.offer.request.OfferRequestDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuoteForTripRequestDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuotesResponseDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.TripPriceQuoteRequestDto
import ch.bls.vbe.data.model.vbe.shop.refund.CreateRefundRequestDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundOfferResponseDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.PaymentSignatureRequestDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.PaymentSignatureRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.ReservationRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.PaymentSignatureResponseDto
import ch.bls.vbe.data.remote.shop.ShopService
import ch.bls.vbe.domain.model.vbe.shop.ReservationFilter
import ch.bls.vbe.domain.model.vbe.shop.VoucherPaymentRequest
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class ShopRepository @Inject constructor(
    private val shopService: ShopService,
    private val gson: Gson
) : TicketDataSource {

    override fun fetchReservation(reservationId: String, format: String): Single<AbstractReservationDto> {
        // The raw JSON is resolved to its concrete reservation subtype by its top-level key, so
        // {"routeReservation": {...}} becomes a RouteReservationDto.
        return shopService.getReservation(reservationId, format).map { ReservationMapper(gson).toReservation(it) }
    }

    override fun createRefund(reservationId: String, refundOfferId: String): Single<RefundDto> {
        return shopService.createRefund(reservationId, CreateRefundRequestDto(refundOfferId))
    }

    override fun devalueMfkJourney(reservationId: Long, originStation: Station): Single<AbstractReservationDto> {
        // Only the station's name and uicCode are sent, nested in a CreateJourneyRequestDto inside
        // its wrapper, and the answer is mapped like a fetched reservation.
        return shopService.devalueMfkJourney(reservationId, CreateJourneyRequestWrapperDto(CreateJourneyRequestDto(originStation.name, originStation.uicCode)))
                .map { ReservationMapper(gson).toReservation(it) }
    }

    override fun createReservation(reservationRequest: ReservationRequestWrapperDto): Single<AbstractReservationDto> {
        return shopService.createReservation(reservationRequest).map { ReservationMapper(gson).toReservation(it) }
    }

    override fun createVoucherPayment(reservationId: String, voucherPaymentRequest: VoucherPaymentRequest): Completable {
        return shopService.createVoucherPayment(reservationId, voucherPaymentRequest)
    }

    override fun fetchReservations(): Single<List<AbstractReservationDto>> {
        // One list per call collects both result sets, non-expired reservations first and expired
        // ones after them.
        val reservations = mutableListOf<AbstractReservationDto>()
        // The second request is only issued inside flatMap after the first succeeds, and if either
        // fails the Single fails with no partial list emitted.
        return shopService.getReservations(true, ReservationFilter.ALLNONEXPIRED, 30)
                .flatMap {
                    reservations.addAll(it.map { ReservationMapper(gson).toReservation(it) })
                    shopService.getReservations(true, ReservationFilter.ALLEXPIRED, 30)
                }
                .map {
                    reservations.addAll(it.map { ReservationMapper(gson).toReservation(it) })
                    // This emits the same list filled in the first step, so 4 non-expired and 2
                    // expired reservations give 6 entries in that order.
                    reservations
                }
    }

    override fun requestPaymentSignature(
        reservationId: String,
        paymentSignatureRequest: PaymentSignatureRequestDto
    ): Single<PaymentSignatureResponseDto> {
        return shopService.requestPaymentSignature(reservationId, PaymentSignatureRequestWrapperDto(paymentSignatureRequest))
    }

    override fun getPriceQuotes(
        productPriceQuoteRequestWrapperDto: ProductPriceQuoteRequestWrapperDto
    ): Single<List<ProductPriceQuoteDto>> {
        return shopService.getPriceQuotesPerDay(productPriceQuoteRequestWrapperDto)
            .map { it.filter { it.productPriceQuote != null }.map { it.productPriceQuote!! } }
    }

    override fun getPriceQuotesForTrip(trip: TripDto): Single<List<PriceQuotesResponseDto>> {
        // The trip is wrapped twice, first in TripPriceQuoteRequestDto and then in
        // PriceQuoteForTripRequestDto.
        return shopService.getPriceQuotesForTrip(PriceQuoteForTripRequestDto(TripPriceQuoteRequestDto(trip)))
    }

    override fun getOffer(offerRequest: OfferRequestDto): Single<List<AbstractOfferDto>> {
        // Each JSON element of the returned list is mapped in order to its concrete offer subtype,
        // and an empty list gives an empty list.
        return shopService.getOffer(offerRequest).map { it.map { offerJson -> OfferMapper(gson).toOffer(offerJson) } }
    }

    override fun getRefundOffer(reservationId: String): Single<RefundOfferResponseDto> {
        return shopService.getRefundOffer(reservationId)
    }
}
