/*
 * Implements ReservationService by combining a remote ticket source, a local reservation store and
 * two small stores that keep custom ticket names and deleted-ticket ids. Remote calls return
 * RxJava streams whose DTOs are converted to domain objects by mappers. Each reservation DTO is
 * mapped together with the custom name stored under its reservation id. A successful load of the
 * full list also trims both small stores to the ids just loaded, so they only keep entries for
 * current reservations. The local-store methods convert between domain objects and DTOs
 * synchronously.
 */
package app.repository

import app.service.ReservationService
import app.service.StringListStore
import app.service.TicketMetadataStore
import ch.bls.vbe.data.model.hafas.trip.TripMapper
import ch.bls.vbe.data.model.vbe.shop.offer.request.OfferRequestMapper
import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferMapper
import ch.bls.vbe.data.model.vbe.shop.pricequote.PriceQuotesListResponseDtoMapper
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteMapper
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteRequestMapper
import ch.bls.vbe.data.model.vbe.shop.pricequote.ProductPriceQuoteRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.refund.RefundMapper
import ch.bls.vbe.data.model.vbe.shop.refund.RefundOfferResponseMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.request.PaymentSignatureRequestMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.request.ReservationRequestMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.request.ReservationRequestWrapperDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationMapper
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
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.Completable
import logging.Logger
import reservation.storage.ReservationStore
import shop.remote.mapping.TicketDataSource
import javax.inject.Inject

/**
 * ticketNameRepository is read as a map from reservation id to custom name, and
 * deletedTicketRepository as a list of reservation ids.
 */
class ReservationRepositoryImpl @Inject constructor(
    private val ticketNameRepository: TicketMetadataStore,
    private val deletedTicketRepository: StringListStore,
    private val remoteDataSource: TicketDataSource,
    private val localDataSource: ReservationStore,
    private val reservationMapper: AbstractReservationMapper,
    private val crashlytics: FirebaseCrashlytics,
) : ReservationService {

    /**
     * Unlike the list loads, a mapping exception here is not caught, so it surfaces as an error of
     * the returned Single.
     */
    override fun fetchReservation(reservationId: String, format: String): Single<AbstractReservation> {
        return remoteDataSource.fetchReservation(reservationId, format)
            .map { reservationMapper.mapFromDto(it, findTicketName(it)) }
    }

    override fun getReservations(): Single<List<AbstractReservation>> {
        return remoteDataSource.fetchReservations()
            .map {
                // mapNotNull drops every DTO whose mapping threw, so three DTOs with one bad entry
                // give a list of two instead of failing the whole Single.
                val mappedList = it.mapNotNull { reservationDto ->
                    val mappedReservation = try {
                        reservationMapper.mapFromDto(reservationDto, findTicketName(reservationDto))
                    } catch (e: Exception) {
                        Logger.error(e, "Error mapping reservation with id: %s", reservationDto.reservationId)
                        crashlytics.recordException(e)
                        null
                    }
                    mappedReservation
                }
                // Both trimming steps run inside map on every successful load, against the
                // successfully mapped list only. A reservation that failed to map therefore loses
                // its deleted flag and its custom name.
                processDeletedTickets(mappedList)
                setCustomTicketNames(mappedList)
                mappedList
            }
    }

    override fun createReservation(reservationRequest: ReservationRequest): Single<AbstractReservation> {
        // The mapped request is wrapped in ReservationRequestWrapperDto before it is sent, and the
        // created reservation comes back mapped with any stored custom name.
        return remoteDataSource.createReservation(ReservationRequestWrapperDto(ReservationRequestMapper.mapToDto(reservationRequest)))
            .map { reservationMapper.mapFromDto(it, findTicketName(it)) }
    }

    /**
     * Recomputed from the local store on every access, with the same drop-on-failure mapping as
     * getReservations but without trimming any store.
     */
    override val cachedReservations: List<AbstractReservation> get() {
        val mapped = localDataSource.getAll().mapNotNull { reservationDto ->
            val mappedReservation = try {
                reservationMapper.mapFromDto(reservationDto, findTicketName(reservationDto))
            } catch (e: Exception) {
                Logger.error(e, "Error mapping reservation with id: %s", reservationDto.reservationId)
                crashlytics.recordException(e)
                null
            }
            mappedReservation
        }
        return mapped
    }

    override fun clearReservations() {
        localDataSource.clear()
    }

    override fun saveReservations(reservations: List<AbstractReservation>) {
        // Each domain reservation is converted back to a DTO before the whole list is passed to
        // the store.
        localDataSource.saveAll(reservations.map { reservationMapper.mapToDto(it) })
    }

    override fun getReservation(reservationId: String): AbstractReservation? {
        // Returns null when the store has no DTO with this id; mapping errors are not caught here.
        return localDataSource.findById(reservationId)?.let { reservationMapper.mapFromDto(it, findTicketName(it)) }
    }

    override fun addReservation(reservation: AbstractReservation) {
        localDataSource.update(reservationMapper.mapToDto(reservation))
    }

    override fun fetchPriceQuotes(productPriceQuotesRequest: ProductPriceQuotesRequest): Single<List<ProductPriceQuote>> {
        // The domain request is mapped and wrapped in ProductPriceQuoteRequestWrapperDto before
        // being sent; each returned DTO is mapped on its own.
        val wrapper = ProductPriceQuoteRequestWrapperDto(ProductPriceQuoteRequestMapper.mapToDto(productPriceQuotesRequest))
        return remoteDataSource.getPriceQuotes(wrapper)
            .map { list -> list.map { ProductPriceQuoteMapper.mapFromDto(it) } }
    }

    override fun fetchPriceQuotesForTrip(trip: Trip): Single<PriceQuotesResponseList> {
        return remoteDataSource.getPriceQuotesForTrip(TripMapper.mapToDto(trip))
            .map { PriceQuotesListResponseDtoMapper.mapFromDto(it) }
    }

    override fun fetchOffers(offerRequest: OfferRequest): Single<List<AbstractOffer>> {
        return remoteDataSource.getOffer(OfferRequestMapper.mapToDto(offerRequest))
            .map { list ->
                list.map {
                    AbstractOfferMapper.mapFromDto(it)
                }
            }
    }

    /**
     * Only the merchantSignature field of the response reaches the caller.
     */
    override fun submitPaymentSignature(reservationId: String, paymentSignatureRequest: PaymentSignatureRequest): Single<String> {
        return remoteDataSource.requestPaymentSignature(
            reservationId = reservationId,
            paymentSignatureRequest = PaymentSignatureRequestMapper.mapToDto(paymentSignatureRequest),
        ).map { it.merchantSignature }
    }

    override fun payWithVoucher(reservationId: String, voucherPaymentRequest: VoucherPaymentRequest): Completable {
        // The voucher request is passed through without mapping, and the Completable is returned
        // unchanged.
        return remoteDataSource.createVoucherPayment(reservationId, voucherPaymentRequest)
    }

    override fun fetchRefund(reservationId: String, refundOfferId: String): Single<Refund> {
        return remoteDataSource.createRefund(reservationId, refundOfferId)
            .map { RefundMapper.mapFromDto(it) }
    }

    override fun fetchReservationForStation(reservationId: Long, originStation: Station): Single<AbstractReservation> {
        // The reservation returned by devalueMfkJourney for the origin station is mapped like a
        // fetched one, including its custom name.
        return remoteDataSource.devalueMfkJourney(reservationId, originStation)
            .map { reservationMapper.mapFromDto(it, findTicketName(it)) }
    }

    override fun getRefundOffer(reservationId: String): Single<RefundOfferResponse> {
        return remoteDataSource.getRefundOffer(reservationId)
            .map { RefundOfferResponseMapper.mapFromDto(it) }
    }

    override fun removeReservation(reservation: AbstractReservation) {
        // The domain reservation is converted to a DTO first, so the store receives the same kind
        // of object it holds.
        localDataSource.remove(reservationMapper.mapToDto(reservation))
    }

    /**
     * Names are read once. For a store {A: "Work", C: "Old"} and loaded tickets A and B, ticket A
     * gets "Work", B keeps no name, and the saved map is {A: "Work"}, so C is dropped.
     */
    private fun setCustomTicketNames(tickets: List<AbstractReservation>) {
        val customNames = ticketNameRepository.getAll()

        // keep custom ticket names only for the currently loaded tickets, drop those
        // of removed tickets
        val resultMap = mutableMapOf<String, String>().apply {
            // map is used only for its side effects, and its result is discarded.
            tickets.map {
                customNames[it.reservationId]?.let { customName ->
                    it.customTicketName = customName
                    this[it.reservationId] = customName
                }
            }
        }
        Logger.info("current customized ticket names: %s", resultMap)
        ticketNameRepository.saveAll(resultMap)
    }

    // keep only the deleted ticket ids that belong to currently loaded reservations
    private fun processDeletedTickets(reservations: List<AbstractReservation>) {
        val reservationIds = reservations.map { it.reservationId }

        // For stored ids [X, Y] and loaded ids [Y, Z], only [Y] is saved. The order follows the
        // loaded reservations, and a loaded id that appears twice is added twice.
        val filteredIds = mutableListOf<String>().apply {
            reservationIds.forEach { id ->
                if (deletedTicketRepository.getStrings().contains(id)) {
                    this.add(id)
                }
            }
        }
        Logger.info("current id's of deleted tickets: %s", filteredIds)
        deletedTicketRepository.saveStrings(filteredIds)
    }

    private fun findTicketName(reservationDto: AbstractReservationDto): String? {
        // Reads the whole name store for each DTO and returns null when no custom name is stored
        // under its id.
        val ticketNames = ticketNameRepository.getAll()
        val customName = ticketNames[reservationDto.reservationId];
        return customName
    }
}
