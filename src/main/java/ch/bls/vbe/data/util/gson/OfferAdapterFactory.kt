package ch.bls.vbe.data.util.gson

import ch.bls.vbe.data.model.vbe.shop.offer.response.AbstractOfferDto
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import data.serial.OfferDtoTypeAdapter

/**
 * Factory to control when a TypeAdapter should be called
 */
class OfferAdapterFactory : TypeAdapterFactory {

    /**
     * isAssignableFrom also matches subclasses, so every offer subtype uses one adapter. The
     * unchecked cast holds because T lies inside that hierarchy.
     */
    override fun <T : Any?> create(g: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        return when {
            // Types outside the AbstractOfferDto hierarchy are not handled here
            !AbstractOfferDto::class.java.isAssignableFrom(type.rawType) -> null
            // The target class AbstractOfferDto
            else -> OfferDtoTypeAdapter() as TypeAdapter<T>
        }
    }

}
