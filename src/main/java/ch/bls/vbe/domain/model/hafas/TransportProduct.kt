/*
 * Assigns integer codes to transport kinds and ORs them into one bitmask for a list.
 */
package ch.bls.vbe.domain.model.hafas

sealed class TransportProduct(
    val code: Int
) {
    fun isIncludedInBitmask(value: Int?): Boolean {
        return if (value != null)
            (value and code) == code
        else
            false
    }
    companion object {
        fun toBitmask(transportProducts: List<TransportProduct>?): Int? {
            return if (transportProducts.isNullOrEmpty())
                null
            else
                transportProducts.fold(0) { acc, next -> acc or next.code }
        }
    }

    object Boat: TransportProduct(16)
    object Train: TransportProduct(47)
    object Bus: TransportProduct(64)
    object Funicular: TransportProduct(128)
    object Metro: TransportProduct(256)
    object Tram: TransportProduct(512)
    object Autoverlad: TransportProduct(4096)
}
