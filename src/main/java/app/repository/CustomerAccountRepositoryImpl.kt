/*
 * Converts customer-account calls between domain models and DTOs and sends them either to the
 * remote API or to the local store. Remote operations return Rx Single or Completable values, and
 * the DTO-to-domain mapping sits inside map, so it runs only on a successful emission, while
 * errors pass through unmapped. Local profile reads and writes are synchronous. The profile
 * fetched by observeProfile is not stored here, so getProfile returns a profile only after
 * updateProfile has saved one, and logout clears the local store again.
 */
package app.repository

import app.customeraccount.api.CustomerAccountApi
import app.customeraccount.local.LocalCustomerAccountDataSource
import app.service.CustomerAccountService2
import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcRequestMapper
import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcResponseMapper
import ch.bls.vbe.data.model.customeraccount.order.OrderPageMapper
import ch.bls.vbe.data.model.customeraccount.profile.ProfileMapper
import ch.bls.vbe.data.model.customeraccount.profile.payment.CreatePaymentMethodRequestMapper
import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodMapper
import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesMapper
import ch.bls.vbe.data.model.customeraccount.profile.traveller.CreateDalriRenRequestMapper
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileMapper
import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcRequest
import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcResponse
import ch.bls.vbe.domain.model.customeraccount.order.OrderPage
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.CreatePaymentMethodRequest
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDate

internal class CustomerAccountRepositoryImpl @Inject constructor(
    private val remoteDataSource: CustomerAccountApi,
    private val localDataSource: LocalCustomerAccountDataSource,
) : CustomerAccountService2 {

    /**
     * Writes to the local store only; nothing is sent to the remote API, so the server-side
     * profile is left as it was.
     */
    override fun updateProfile(profile: Profile) {
        localDataSource.saveProfile(ProfileMapper.mapToDto(profile))
    }

    override fun observeProfile(): Single<Profile> {
        return remoteDataSource.getProfile().map { ProfileMapper.mapFromDto(it) }
    }

    /**
     * Returns null when the local store holds no profile, in which case the mapper is skipped;
     * this never calls the API.
     */
    override fun getProfile(): Profile? {
        return localDataSource.getProfile()?.let { ProfileMapper.mapFromDto(it) }
    }

    override fun getOrders(fromDate: LocalDate, toDate: LocalDate): Single<OrderPage> {
        return remoteDataSource.getOrders(fromDate, toDate).map { OrderPageMapper.mapFromDto(it) }
    }

    override fun addDalriRen(
        dalriRen: CreateDalriRenRequest
    ): Single<List<TravellerProfile>> {
        // The API answers with a list of traveller DTOs, so the Single emits the whole mapped list
        // the API returned, not just the traveller that was added.
        return remoteDataSource
            .createDalriRen(CreateDalriRenRequestMapper.mapToDto(dalriRen))
            .map { valreBex -> valreBex.map { TravellerProfileMapper.mapFromDto(it) } }
    }

    /**
     * Uses the same request mapping as addDalriRen but sends it to the update endpoint.
     */
    override fun registerDalriRen(
        dalriRen: CreateDalriRenRequest
    ): Single<List<TravellerProfile>> {
        return remoteDataSource
            .updateDalriRen(CreateDalriRenRequestMapper.mapToDto(dalriRen))
            .map { valreBex -> valreBex.map { TravellerProfileMapper.mapFromDto(it) } }
    }

    /**
     * Passes the id through unchanged and returns the API's Completable as is, with no local
     * bookkeeping.
     */
    override fun deleteDalriRen(dalriRenId: String): Completable {
        return remoteDataSource.deleteDalriRen(dalriRenId)
    }

    override fun addPaymentMethod(
        paymentMethod: CreatePaymentMethodRequest
    ): Single<List<PaymentMethod>> {
        // aliasCC is taken from the domain request and also passed to the API as a separate
        // argument next to the mapped DTO.
        val paymentMethod1 = CreatePaymentMethodRequestMapper.mapToDto(paymentMethod)
        return remoteDataSource
            .savePaymentMethod(paymentMethod1, paymentMethod.aliasCC)
            .map { paymentMethods -> paymentMethods.map { PaymentMethodMapper.mapFromDto(it) } }
    }

    /**
     * Payment methods are removed by the same aliasCC value that is passed when one is added.
     */
    override fun deletePaymentMethod(aliasCC: String): Completable {
        return remoteDataSource.deletePaymentMethod(aliasCC)
    }

    override fun acceptGtc(acceptGtcRequest: AcceptGtcRequest): Single<AcceptGtcResponse> {
        return remoteDataSource.acceptGtc(AcceptGtcRequestMapper.mapToDto(acceptGtcRequest))
            .map { AcceptGtcResponseMapper.mapFromDto(it) }
    }

    /**
     * Clears local data only; no remote call is made, so nothing here reports whether the server
     * session ended.
     */
    override fun logout() {
        localDataSource.clear()
    }

    /**
     * The same mapper converts both ways: the request goes out through mapToDto, and the API's
     * answer comes back through mapFromDto, so the emitted preferences are the server's version,
     * not the input object.
     */
    override fun updatePreferences(
        customerPreferences: CustomerPreferences
    ): Single<CustomerPreferences> {
        return remoteDataSource
            .updatePreferences(CustomerPreferencesMapper.mapToDto(customerPreferences))
            .map { CustomerPreferencesMapper.mapFromDto(it) }
    }
}
