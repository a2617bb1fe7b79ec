/*
 * Implements the tariff client by forwarding each request to a Retrofit proxy of the nested
 * TariffApi and enqueueing it with the caller's callback. The plain and community-scoped listings
 * call the same v2/tariffs path and differ only by the communityId query parameter. Paging comes
 * from Page.items() and Page.after().
 */
package adapters.https

import api.TariffApi as TariffHttpClient
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class TariffHttpAdapter(authorized: Retrofit) : TariffHttpClient {
    private val api: TariffHttpAdapter.TariffApi = authorized.create(TariffHttpAdapter.TariffApi::class.java)

    override fun getTariffs(page: Page, callback: PagedHttpCallback<Tariff>) {
        api.listTariffPage(page.items(), page.after()).enqueue(callback)
    }

    override fun getTariff(tariffId: TariffId, callback: HttpCallback<Tariff>) {
        // The typed id is unwrapped to its string value for the path segment.
        api.getTariffById(tariffId.value()).enqueue(callback)
    }

    override fun getTariffsForCommunity(
        communityId: CommunityId,
        page: Page,
        callback: PagedHttpCallback<Tariff>,
    ) {
        // Uses the same paging as getTariffs and adds the community's string value as the
        // communityId query parameter.
        api.listCommunityTariffPage(page.items(), page.after(), communityId.value()).enqueue(callback)
    }

    interface TariffApi {
        @GET("v2/tariffs")
        fun listTariffPage(
            @Query("items") items: Int,
            @Query("after") after: String?,
        ): Call<List<Tariff>>

        /**
         * Shares its path with listTariffPage, and because communityId is non-null it is always
         * sent.
         */
        @GET("v2/tariffs")
        fun listCommunityTariffPage(
            @Query("items") items: Int,
            @Query("after") after: String?,
            @Query("communityId") communityId: String
        ): Call<List<Tariff>>

        @GET("v2/tariffs/{tariffId}")
        fun getTariffById(@Path("tariffId") tariffId: String): Call<Tariff>
    }
}
