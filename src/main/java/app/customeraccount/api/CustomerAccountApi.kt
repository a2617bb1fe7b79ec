/*
 * Declares the reactive contract for remote customer account calls: payment methods, terms
 * acceptance, profile, preferences, DalriRen entries and orders. Calls that yield data return a
 * Single, and the two deletions return a Completable that only signals success or failure.
 * CustomerAccountApiImpl fulfils it by delegating to CustomerAccountService.
 */
package app.customeraccount.api

import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcRequestDto
import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcResponseDto
import ch.bls.vbe.data.model.customeraccount.order.OrderPageDto
import ch.bls.vbe.data.model.customeraccount.profile.ProfileDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.CreatePaymentMethodRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodDto
import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.DalriRenRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileDto

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.LocalDate

interface CustomerAccountApi {

    /**
     * aliasCC identifies the payment method that the request creates or updates.
     */
    fun savePaymentMethod(paymentMethod: CreatePaymentMethodRequestDto, aliasCC: String): Single<List<PaymentMethodDto>>

    fun acceptGtc(acceptGtcRequest: AcceptGtcRequestDto): Single<AcceptGtcResponseDto>

    fun getProfile(): Single<ProfileDto>

    fun updatePreferences(customerPreferences: CustomerPreferencesDto): Single<CustomerPreferencesDto>

    fun createDalriRen(dalriRen: DalriRenRequestDto): Single<List<TravellerProfileDto>>

    /**
     * Both bounds are calendar days without time or zone, and the implementation decides how they
     * become instants.
     */
    fun getOrders(fromDate: LocalDate, toDate: LocalDate): Single<OrderPageDto>

    fun deleteDalriRen(dalriRenId: String): Completable

    fun deletePaymentMethod(aliasCC: String): Completable

    /**
     * The entry to update is identified by the id inside the request object.
     */
    fun updateDalriRen(dalriRen: DalriRenRequestDto): Single<List<TravellerProfileDto>>
}
