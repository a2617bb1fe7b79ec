package ch.bls.vbe.data.util.gson

import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationDto
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import data.serial.ReservationDtoTypeAdapter

/**
 * Factory to control when a TypeAdapter should be called
 */
class ReservationAdapterFactory : TypeAdapterFactory {

    /**
     * Subclasses match as well, so every reservation subtype goes through this one adapter.
     * Returning null lets Gson consult its other factories.
     */
    override fun <T : Any?> create(g: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        return when {
            // Types outside the AbstractReservationDto hierarchy are not handled here
            !AbstractReservationDto::class.java.isAssignableFrom(type.rawType) -> null
            // The target class AbstractReservationDto
            else -> ReservationDtoTypeAdapter() as TypeAdapter<T>
        }
    }

}
