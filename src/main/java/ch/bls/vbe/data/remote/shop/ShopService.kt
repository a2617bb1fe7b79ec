/*
 * Declares the Retrofit calls for the shop backend under vbe/external/app/v2: station favourites,
 * offers, price quotes, reservations with their payment, voucher payment, refunds and journeys.
 * Every call returns an RxJava Single or Completable, so a request is only sent once it is
 * subscribed. Reservation, offer and journey responses come back as raw Gson JsonObject values for
 * the caller to parse.
 */
package ch.bls.vbe.data.remote.shop

import ch.bls.vbe.data.model.vbe.journey.CreateJourneyRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoritesResponseDto
import ch.bls.vbe.data.model.vbe.shop.offer.request.OfferRequestDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuoteForTripRequestDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuotesResponseDto
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.refund.CreateRefundRequestDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundOfferResponseDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.PaymentSignatureRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.request.ReservationRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.PaymentSignatureResponseDto
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeFilter
import ch.bls.vbe.domain.model.vbe.shop.ReservationFilter
import ch.bls.vbe.domain.model.vbe.shop.VoucherPaymentRequest
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopService {

    /**
     * Fetches the favourite products of one station; the station ID is placed into the path as
     * given.
     */
    @GET("vbe/external/app/v2/stations/{stationID}/favourites")
    fun getProductFavoritesForStation(@Path("stationID") stationID: String): Single<ProductFavoritesResponseDto>

    /**
     * A null value for any of the three nullable filters leaves that query parameter out of the
     * URL. Both product type arguments map to productTypes, so the request carries that parameter
     * twice, by default once with EINZELBILLETTE and once with MEHRFAHRTENKARTE. allChannels is
     * sent as true unless the caller overrides it.
     */
    @GET("vbe/external/app/v2/reservations")
    fun getReservations(
            @Query("returnTicketIfAvailable") returnTicketIfAvailable: Boolean?,
            @Query("filterValidity") filterValidity: ReservationFilter?,
            @Query("maxExpiryAgeInDays") maxExpiryAgeInDays: Int?,
            @Query("allChannels") allChannels: Boolean = true,
            @Query("productTypes") singleTicket: ProductTypeFilter = ProductTypeFilter.EINZELBILLETTE,
            @Query("productTypes") mfk: ProductTypeFilter = ProductTypeFilter.MEHRFAHRTENKARTE)
    : Single<List<JsonObject>>

    /**
     * Fetches one reservation by its ID; format is passed through as a query parameter and the
     * body is returned unparsed.
     */
    @GET("vbe/external/app/v2/reservations/{reservationID}")
    fun getReservation(
            @Path("reservationID") reservationID: String,
            @Query("format") format: String): Single<JsonObject>

    /**
     * Posts the offer request and returns each offer as a raw JsonObject.
     */
    @POST("vbe/external/app/v2/offers")
    fun getOffer(@Body offerRequest: OfferRequestDto): Single<List<JsonObject>>

    /**
     * Shares its path with getPriceQuotesPerDay; only the body type differs, so the backend tells
     * the two requests apart by their body.
     */
    @POST("vbe/external/app/v2/pricequotes")
    fun getPriceQuotesForTrip(@Body priceQuoteForTripRequest: PriceQuoteForTripRequestDto): Single<List<PriceQuotesResponseDto>>

    @POST("vbe/external/app/v2/pricequotes")
    fun getPriceQuotesPerDay(@Body productPriceQuoteRequestWrapperDto: ProductPriceQuoteRequestWrapperDto): Single<List<PriceQuotesResponseDto>>

    /**
     * Creates a reservation from the wrapped request and returns the backend's answer as raw JSON.
     */
    @POST("vbe/external/app/v2/reservations")
    fun createReservation(@Body reservationRequest: ReservationRequestWrapperDto): Single<JsonObject>

    /**
     * Requests a payment signature for the reservation named in the path.
     */
    @POST("vbe/external/app/v2/reservations/{reservationID}/paymentSignature")
    fun requestPaymentSignature(
            @Path("reservationID") reservationId: String,
            @Body requestBody: PaymentSignatureRequestWrapperDto): Single<PaymentSignatureResponseDto>

    /**
     * As a Completable, success only signals that the backend accepted the voucher payment; no
     * response body is read.
     */
    @POST("vbe/external/app/v2/reservations/{reservationID}/voucherpayment")
    fun createVoucherPayment(
            @Path("reservationID") reservationId: String,
            @Body reservationVoucherPaymentRequest: VoucherPaymentRequest
    ): Completable

    /**
     * Fetches the refund offer for the reservation named in the path.
     */
    @GET("vbe/external/app/v2/reservations/{reservationID}/refundOffer")
    fun getRefundOffer(@Path("reservationID") reservationId: String): Single<RefundOfferResponseDto>

    /**
     * Posts a refund for the reservation named in the path and returns the resulting refund.
     */
    @POST("vbe/external/app/v2/reservations/{reservationID}/refund")
    fun createRefund(
            @Path("reservationID") reservationId: String,
            @Body requestBody: CreateRefundRequestDto
    ): Single<RefundDto>

    /**
     * Unlike the other reservation calls, this one takes the ID as a Long, which Retrofit writes
     * into the path as its decimal text.
     */
    @POST("vbe/external/app/v2/reservations/{reservationID}/journeys")
    fun devalueMfkJourney(@Path("reservationID") reservationID: Long,
                          @Body createJourneyRequestWrapperDto: CreateJourneyRequestWrapperDto): Single<JsonObject>

}
