package data.serial

import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.CountryWideOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyRouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.MultiJourneyZoneOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.NonPersonOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.OfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.RouteWithZonesOfferDto
import ch.bls.vbe.data.model.vbe.shop.offer.response.ZoneOfferDto
import ch.bls.vbe.data.util.gson.LocalDateAdapter
import ch.bls.vbe.data.util.gson.LocalDateTimeAdapter
import ch.bls.vbe.data.util.gson.LocalTimeAdapter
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
 * Round-trips polymorphic offers by storing the concrete class's simple name under "type".
 */
class OfferDtoTypeAdapter : x_2<AbstractOfferDto>() {
    /**
     * Concrete offer classes are parsed through this inner instance, so it carries the Joda date
     * and time adapters they need.
     */
    private val gson: e_2 = f_2()
        .c(LocalDate::class.java, LocalDateAdapter())
        .c(LocalTime::class.java, LocalTimeAdapter())
        .c(LocalDateTime::class.java, LocalDateTimeAdapter())
        .b()

    override fun read(reader: JsonReader): AbstractOfferDto {
        val jsonData: k_2 = gson.g(reader, k_2::class.java)
        // A null type becomes "unknown" and ends up in the else branch.
        val type = jsonData.f().v("type").k() ?: "unknown"
        return when (type) {
            // Matching is by simple class name, so renaming a subclass stops stored data of that
            // type from reading back as that type.
            OfferDto::class.java.simpleName -> gson.l(jsonData, OfferDto::class.java)
            CountryWideOfferDto::class.java.simpleName -> gson.l(
                jsonData,
                CountryWideOfferDto::class.java
            )
            MultiJourneyZoneOfferDto::class.java.simpleName -> gson.l(
                jsonData,
                MultiJourneyZoneOfferDto::class.java
            )
            MultiJourneyRouteOfferDto::class.java.simpleName -> gson.l(
                jsonData,
                MultiJourneyRouteOfferDto::class.java
            )
            NonPersonOfferDto::class.java.simpleName -> gson.l(
                jsonData,
                NonPersonOfferDto::class.java
            )
            RouteOfferDto::class.java.simpleName -> gson.l(jsonData, RouteOfferDto::class.java)
            RouteWithZonesOfferDto::class.java.simpleName -> gson.l(
                jsonData,
                RouteWithZonesOfferDto::class.java
            )
            ZoneOfferDto::class.java.simpleName -> gson.l(jsonData, ZoneOfferDto::class.java)
            else -> {
                // Unknown types are logged and read as OfferDto, and any fields only a subclass
                // has are dropped.
                a_2.f(
                    "Warning! Offer type '%s' is not supported. Type specific data will be lost.",
                    type
                )
                gson.l(jsonData, OfferDto::class.java)
            }
        }
    }

    override fun write(out: JsonWriter, value: AbstractOfferDto) {
        val jsonData = gson.B(value)
        // Added after serialization, so it overwrites any "type" field of the object. It must stay
        // the simple name that read matches on.
        jsonData.f().t("type", value.javaClass.simpleName)
        gson.z(jsonData, out)
    }
}
