package ch.bls.vbe.data.util.gson

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import data.serial.SubscriptionTypeAdapter

/**
 * Factory to control when a TypeAdapter should be called
 */
class SubscriptionAdapterFactory : TypeAdapterFactory {

    /**
     * Every AbstractSubscription subtype matches and shares one adapter, which makes the cast
     * sound. Returning null passes unrelated types on to Gson's other factories.
     */
    override fun <T : Any?> create(g: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        return when {
            // Types outside the AbstractSubscription hierarchy are not handled here
            !AbstractSubscription::class.java.isAssignableFrom(type.rawType) -> null
            // The target class AbstractSubscription
            else -> SubscriptionTypeAdapter() as TypeAdapter<T>
        }
    }

}
