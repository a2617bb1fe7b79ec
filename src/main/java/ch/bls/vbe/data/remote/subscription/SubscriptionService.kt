package ch.bls.vbe.data.remote.subscription

import ch.bls.vbe.domain.model.vbe.subscription.SubscriptionRequestFilter
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Service definition for Subscription responses
 */
interface SubscriptionService {

    /**
     * Get the current subscriptions
     * @param validity specifies for how long ago and to what time the subscriptions should be considered
     */
    @GET("vbe/external/app/v2/customerinfo/subscriptions")
    fun getSubscriptions(@Query("aboValidityPeriod") validity: List<String> =
                                 listOf(SubscriptionRequestFilter.PAST.name,
                                         SubscriptionRequestFilter.CURRENT.name,
                                         SubscriptionRequestFilter.FUTURE.name)
    ): Single<List<JsonObject>>

}
