package calsara.login

import vg.c_2

internal data class CarrierId(
    @c_2("carrierId") val carrierId: String? = null
) {
    /**
     * Labels the id under a fixed name; null prints as "null".
     */
    override fun toString(): String {
        return "CarrierId(id=$carrierId)"
    }
}
