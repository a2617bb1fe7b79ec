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
import ro.a_2
import ug.e_2
import ug.f_2
import ug.k_2
import ug.x_2

/**
 * Round-trips polymorphic subscriptions by storing the concrete class's simple name under "type".
 */
class SubscriptionTypeAdapter : x_2<AbstractSubscription>() {
    /**
     * Concrete subscription classes are parsed through this inner instance, so it needs the Joda
     * date and time adapters.
     */
    private val gson: e_2 = f_2()
        .c(LocalDate::class.java, LocalDateAdapter())
        .c(LocalTime::class.java, LocalTimeAdapter())
        .c(LocalDateTime::class.java, LocalDateTimeAdapter())
        .b()

    override fun read(reader: JsonReader): AbstractSubscription {
        val jsonData: k_2 = gson.g(reader, k_2::class.java)
        // A null type becomes "unknown" and ends up in the else branch.
        val type = jsonData.f().v("type").k() ?: "unknown"
        return when (type) {
            // Simple class names are the stored keys, so renaming a subclass breaks older data.
            Subscription::class.java.simpleName -> gson.l(jsonData, Subscription::class.java)
            ZoneSubscription::class.java.simpleName -> gson.l(
                jsonData,
                ZoneSubscription::class.java
            )
            RouteSubscription::class.java.simpleName -> gson.l(
                jsonData,
                RouteSubscription::class.java
            )
            CountryWideSubscription::class.java.simpleName -> gson.l(
                jsonData,
                CountryWideSubscription::class.java
            )
            RouteWithZonesSubscription::class.java.simpleName -> gson.l(
                jsonData,
                RouteWithZonesSubscription::class.java
            )
            else -> {
                // Unknown types are logged and read as Subscription, losing fields only a subclass
                // has.
                a_2.f(
                    "Warning! Subscription type '%s' is not supported. Type specific data will be lost.",
                    type
                )
                gson.l(jsonData, Subscription::class.java)
            }
        }
    }

    override fun write(out: JsonWriter, value: AbstractSubscription) {
        val jsonData = gson.B(value)
        // Overwrites any "type" field with the simple name that read matches on.
        jsonData.f().t("type", value.javaClass.simpleName)
        gson.z(jsonData, out)
    }
}
