/*
 * Adapts CustomerAccountService to the CustomerAccountApi contract, mostly by passing each call
 * straight through. Only three methods do more: preferences are wrapped in a request object and
 * unwrapped from the response, order dates are turned into UTC instants, and the DalriRen update
 * pulls its id out of the request. Threading and error mapping are left to the callers.
 */
package app.customeraccount.api

import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcRequestDto
import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcResponseDto
import ch.bls.vbe.data.model.customeraccount.order.OrderPageDto
import ch.bls.vbe.data.model.customeraccount.profile.ProfileDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.CreatePaymentMethodRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodDto
import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesDto
import ch.bls.vbe.data.model.customeraccount.profile.preferences.UpdateCustomerPreferencesRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.DalriRenRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileDto
import ch.bls.vbe.data.remote.customeraccount.CustomerAccountService

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class CustomerAccountApiImpl @Inject constructor(
    private val customerAccountService: CustomerAccountService
) : CustomerAccountApi {

    override fun savePaymentMethod(paymentMethod: CreatePaymentMethodRequestDto, aliasCC: String): Single<List<PaymentMethodDto>> {
        // The service takes the alias first, so the two arguments are swapped relative to this
        // method's order.
        return customerAccountService.createOrUpdatePaymentMethod(aliasCC, paymentMethod)
    }

    override fun acceptGtc(acceptGtcRequest: AcceptGtcRequestDto): Single<AcceptGtcResponseDto> {
        return customerAccountService.acceptGtc(acceptGtcRequest)
    }

    override fun getProfile(): Single<ProfileDto> {
        return customerAccountService.fetchCustomer()
    }

    override fun updatePreferences(customerPreferences: CustomerPreferencesDto): Single<CustomerPreferencesDto> {
        // The service expects a wrapper, and the map below unwraps the same field from its
        // response, so callers see only preferences.
        val request = UpdateCustomerPreferencesRequestDto(customerPreferences)
        return customerAccountService.updatePreferences(request)
            .map { it.customerPreferences }
    }

    override fun createDalriRen(dalriRen: DalriRenRequestDto): Single<List<TravellerProfileDto>> {
        return customerAccountService.createDalriRen(dalriRen)
    }

    override fun getOrders(fromDate: LocalDate, toDate: LocalDate): Single<OrderPageDto> {
        // Start of fromDate at midnight UTC, regardless of the device's zone.
        val fromDateTime = fromDate.toDateTimeAtStartOfDay(DateTimeZone.UTC).toDateTime().toInstant()
        // One day is added so that the whole of toDate is covered: a toDate of day D becomes
        // midnight UTC at the start of day D+1.
        val toDateTime = toDate.plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC).toDateTime().toInstant()

        // 0 and 2000 are fixed for every call, and callers cannot change them.
        return customerAccountService.getOrders(fromDateTime, toDateTime, 0, 2000)
    }

    override fun deleteDalriRen(dalriRenId: String): Completable {
        return customerAccountService.deleteDalriRen(dalriRenId)
    }

    override fun deletePaymentMethod(aliasCC: String): Completable {
        return customerAccountService.deletePaymentMethod(aliasCC)
    }

    override fun updateDalriRen(dalriRen: DalriRenRequestDto): Single<List<TravellerProfileDto>> {
        // The id is read from the request itself, so the request must carry the id of an existing
        // entry.
        return customerAccountService.updateDalriRen(dalriRen.id, dalriRen)
    }
}
