package calsara.login

import vg.c_2

internal data class VirtualCardId(
    @c_2("virtualCardId") val virtualCardId: String? = null
) {
    /**
     * The output names CalsaRaMobileVirtualCardId, not this class.
     */
    override fun toString(): String {
        return "CalsaRaMobileVirtualCardId(id=$virtualCardId)"
    }
}
