/*
 * Keeps the subscription list as one JSON string in a private SharedPreferences file.
 * setSubscriptions serializes the whole list with Gson, getSubscriptions parses it back, and clear
 * writes an empty JSON array. Writes use apply(), which updates memory at once and writes to disk
 * later.
 */
package app.subscription.storage

import android.content.Context
import android.content.SharedPreferences
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject
import com.google.gson.Gson

class SubscriptionStorageImpl @Inject constructor(context: Context, private val gson: Gson) : SubscriptionStorage {
    private var preferences: SharedPreferences = context.getSharedPreferences("SUBSCRIPTION_DATA", Context.MODE_PRIVATE)
    /**
     * The TypeToken keeps the generic element type, so Gson can rebuild AbstractSubscription
     * elements and not raw maps.
     */
    private var listType: Type =  object : TypeToken<ArrayList<AbstractSubscription>>() {}.type

    override fun setSubscriptions(subscriptions: List<AbstractSubscription>) {
        preferences.edit()
            .putString(SUBSCRIPTIONS, gson.toJson(subscriptions))
            .apply()
    }

    /**
     * A missing key reads as "[]", so before any write the result is an empty list.
     */
    override fun getSubscriptions(): List<AbstractSubscription> = gson.fromJson(preferences.getString(SUBSCRIPTIONS, "[]"), listType)

    override fun clear() {
        preferences.edit()
            .putString(SUBSCRIPTIONS, "[]")
            .apply()
    }

    companion object {
        private const val SUBSCRIPTIONS = "SUBSCRIPTIONS"
    }
}
