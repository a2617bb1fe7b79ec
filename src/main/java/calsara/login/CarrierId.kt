/*
 * Gson-mapped holder of an optional carrier id, read from the JSON key carrierId.
 */
package calsara.login

import com.google.gson.annotations.SerializedName

data class CarrierId(
    @SerializedName("carrierId") val carrierId: String? = null
) {
    override fun toString(): String {
        return "CarrierId(id=$carrierId)"
    }
}
