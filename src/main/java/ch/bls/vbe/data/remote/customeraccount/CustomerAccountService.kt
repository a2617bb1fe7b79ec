/*
 * Declares Retrofit calls for the customer account: reading the profile, updating preferences and
 * GTC acceptance, paging orders, listing transactions, and creating, updating or deleting payment
 * methods and DalriRen entries. Each path has no leading slash, so Retrofit resolves it against
 * its configured base URL. Single calls emit one parsed body or an error, while Completable calls
 * report only completion or failure.
 */
package ch.bls.vbe.data.remote.customeraccount

import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcRequestDto
import ch.bls.vbe.data.model.customeraccount.gtc.AcceptGtcResponseDto
import ch.bls.vbe.data.model.customeraccount.order.OrderPageDto
import ch.bls.vbe.data.model.customeraccount.profile.ProfileDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.CreatePaymentMethodRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.payment.PaymentMethodDto
import ch.bls.vbe.data.model.customeraccount.profile.preferences.CustomerPreferencesResponseDto
import ch.bls.vbe.data.model.customeraccount.profile.preferences.UpdateCustomerPreferencesRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.DalriRenRequestDto
import ch.bls.vbe.data.model.customeraccount.profile.traveller.TravellerProfileDto

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.Instant

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import response.TransactionsResponse

interface CustomerAccountService {

    /**
     * Kotlin defaults apply only to Kotlin callers, and each include flag is still sent as a true
     * or false query parameter.
     */
    @GET("customer/account/v1/profile")
    fun fetchCustomer(
        @Query("includeValreBex") valreBex: Boolean = true,
        @Query("includePaymentMethods") paymentMethods: Boolean = true,
        @Query("includePreferences") preferences: Boolean = true
    ): Single<ProfileDto>

    @PUT("customer/account/v1/profile/preferences")
    fun updatePreferences(
        @Body request: UpdateCustomerPreferencesRequestDto
    ): Single<CustomerPreferencesResponseDto>

    @PUT("customer/account/v1/profile/agbs")
    fun acceptGtc(
        @Body gtc: AcceptGtcRequestDto
    ): Single<AcceptGtcResponseDto>

    /**
     * page and size pick one slice of the orders between startTime and endTime, and all four are
     * sent as query parameters.
     */
    @GET("customer/account/v1/orders")
    fun getOrders(
        @Query("startTime") startTime: Instant,
        @Query("endTime") endTime: Instant,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Single<OrderPageDto>

    @GET("customer/account/v1/transactions")
    fun getTransactions(): Single<TransactionsResponse>

    /**
     * aliasCC is URL-encoded into the path. The same PUT both creates and updates, and it returns
     * a list of payment methods.
     */
    @PUT("customer/account/v1/profile/paymentmethods/{aliasCC}")
    fun createOrUpdatePaymentMethod(
        @Path("aliasCC") aliasCC: String,
        @Body request: CreatePaymentMethodRequestDto
    ): Single<List<PaymentMethodDto>>

    @DELETE("customer/account/v1/profile/paymentmethods/{aliasCC}")
    fun deletePaymentMethod(
        @Path("aliasCC") aliasCC: String
    ): Completable

    /**
     * Create goes to the collection path, while update and delete address one entry by dalriRenID.
     * Create and update both return a TravellerProfileDto list.
     */
    @POST("customer/account/v1/profile/valrebex")
    fun createDalriRen(
        @Body request: DalriRenRequestDto
    ): Single<List<TravellerProfileDto>>

    @PUT("customer/account/v1/profile/valrebex/{dalriRenID}")
    fun updateDalriRen(
        @Path("dalriRenID") dalriRenId: String,
        @Body request: DalriRenRequestDto
    ): Single<List<TravellerProfileDto>>

    @DELETE("customer/account/v1/profile/valrebex/{dalriRenID}")
    fun deleteDalriRen(
        @Path("dalriRenID") dalriRenId: String
    ): Completable
}
