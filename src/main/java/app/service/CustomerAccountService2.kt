/*
 * Declares customer account operations. Profile access is synchronous through getProfile,
 * updateProfile and logout. Orders, GTC acceptance, DalriRen entries, payment methods and
 * preferences go through Rx calls. Adding or registering a DalriRen and adding a payment method
 * each emit a List as a Single, while the matching delete calls return a Completable and complete
 * with no value.
 */
package app.service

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
import org.joda.time.LocalDate

interface CustomerAccountService2 {

    /**
     * May return null, unlike observeProfile, whose Single either emits a Profile or fails.
     */
    fun getProfile(): Profile?

    fun observeProfile(): Single<Profile>

    fun logout()

    fun updateProfile(profile: Profile)

    fun getOrders(fromDate: LocalDate, toDate: LocalDate): Single<OrderPage>

    fun acceptGtc(
        acceptGtcRequest: AcceptGtcRequest
    ): Single<AcceptGtcResponse>

    /**
     * addDalriRen and registerDalriRen take the same request type, and both emit a list of
     * TravellerProfile.
     */
    fun addDalriRen(dalriRen: CreateDalriRenRequest): Single<List<TravellerProfile>>

    fun registerDalriRen(dalriRen: CreateDalriRenRequest): Single<List<TravellerProfile>>

    fun deleteDalriRen(dalriRenId: String): Completable

    fun addPaymentMethod(paymentMethod: CreatePaymentMethodRequest): Single<List<PaymentMethod>>

    fun deletePaymentMethod(aliasCC: String): Completable

    fun updatePreferences(customerPreferences: CustomerPreferences): Single<CustomerPreferences>
}
