/*
 * Adapts CommunityApi to HTTP by building a Retrofit proxy of AuthorizedApi from the authorized v1
 * Retrofit instance and forwarding each call to it. Both methods enqueue the request and return at
 * once, so results reach the caller only through the callback it passed in.
 */
package adapters.https

import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import api.CommunityApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal class CommunityApiClient(
        authorizedV1: Retrofit
) : CommunityApi {

    /**
     * The proxy is created once, at construction, and both methods reuse it.
     */
    private val communityApi = authorizedV1.create(CommunityApiClient.AuthorizedApi::class.java)

    override fun getCommunities(maybePage: Page?, callback: PagedHttpCallback<Community>) {
        // With a null page, both query values stay null, and Retrofit leaves null query parameters
        // out of the URL, so the request carries no paging parameters.
        val items = maybePage?.items()
        val after = maybePage?.after()
        // the paged callback receives the plain list response
        @Suppress("UNCHECKED_CAST")
        communityApi.listCommunities(items, after).enqueue(callback as Callback<List<Community>>)
    }

    override fun getCommunity(communityId: CommunityId, callback: HttpCallback<Community>) {
        communityApi.getCommunity(communityId.value()).enqueue(callback)
    }

    interface AuthorizedApi {

        @GET("v1/communities")
        fun listCommunities(@Query("items") items: Int?, @Query("after") after: String?): Call<List<Community>>

        @GET("v1/communities/{CommunityId}")
        fun getCommunity(@Path("CommunityId") communityId: String): Call<Community>

    }

}
