package calsara.login

import com.google.gson.annotations.SerializedName

data class VirtualCardId(
    @SerializedName("virtualCardId") val virtualCardId: String? = null
) {
    /**
     * The output names CalsaRaMobileVirtualCardId, not this class.
     */
    override fun toString(): String {
        return "CalsaRaMobileVirtualCardId(id=$virtualCardId)"
    }
}
