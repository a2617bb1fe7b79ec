/*
 * Serialises AbstractSubscription domain objects to JSON with a "type" member naming the concrete
 * class, and restores the matching subclass on read. Both directions share a private Gson with
 * Joda-Time adapters. read parses the full object before choosing among five subclasses, and any
 * other name gives a plain Subscription after a warning.
 */
package data.serial

import ch.bls.vbe.data.util.gson.LocalDateAdapter
import ch.bls.vbe.data.util.gson.LocalDateTimeAdapter
import ch.bls.vbe.data.util.gson.LocalTimeAdapter
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.domain.model.vbe.subscription.CountryWideSubscription
import ch.bls.vbe.domain.model.vbe.subscription.RouteSubscription
import ch.bls.vbe.domain.model.vbe.subscription.RouteWithZonesSubscription
import ch.bls.vbe.domain.model.vbe.subscription.Subscription
import ch.bls.vbe.domain.model.vbe.subscription.ZoneSubscription
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter

class SubscriptionTypeAdapter : TypeAdapter<AbstractSubscription>() {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    override fun read(reader: JsonReader): AbstractSubscription {
        // Loading the whole object first lets the "type" lookup happen before any field is bound.
        val jsonData: JsonElement = gson.fromJson(reader, JsonElement::class.java)
        val type = jsonData.asJsonObject.get("type").asString ?: "unknown"
        // Keys are simple class names such as "CountryWideSubscription"; moving a class to another
        // package keeps its key, but renaming it does not.
        return when (type) {
            Subscription::class.java.simpleName -> gson.fromJson(jsonData, Subscription::class.java)
            ZoneSubscription::class.java.simpleName -> gson.fromJson(
                jsonData,
                ZoneSubscription::class.java
            )
            RouteSubscription::class.java.simpleName -> gson.fromJson(
                jsonData,
                RouteSubscription::class.java
            )
            CountryWideSubscription::class.java.simpleName -> gson.fromJson(
                jsonData,
                CountryWideSubscription::class.java
            )
            RouteWithZonesSubscription::class.java.simpleName -> gson.fromJson(
                jsonData,
                RouteWithZonesSubscription::class.java
            )
            else -> {
                // Falling back instead of throwing keeps unknown stored subscriptions readable, at
                // the cost of fields that only the subclass has.
                Timber.w(
                    "Warning! Subscription type '%s' is not supported. Type specific data will be lost.",
                    type
                )
                gson.fromJson(jsonData, Subscription::class.java)
            }
        }
    }

    override fun write(out: JsonWriter, value: AbstractSubscription) {
        val jsonData = gson.toJsonTree(value)
        // For example, a ZoneSubscription is written with "type":"ZoneSubscription", the exact key
        // that read maps back to ZoneSubscription.
        jsonData.asJsonObject.addProperty("type", value.javaClass.simpleName)
        gson.toJson(jsonData, out)
    }
}
