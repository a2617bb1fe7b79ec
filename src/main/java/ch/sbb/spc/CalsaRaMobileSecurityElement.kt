package ch.sbb.spc

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The security element of an activated CalsaRa Mobile card, as the mobile service sends it.
 */
data class CalsaRaMobileSecurityElement(
    @SerializedName("token") val token: String? = null,
    @SerializedName("tokenValidity") val tokenValidity: Date? = null,
    @SerializedName("barcodeRenewalIntervalSeconds") val barcodeRenewalIntervalSeconds: Long = 0L,
    @SerializedName("card") val card: Card? = null,
    @SerializedName("customer") val customer: Customer? = null,
    @SerializedName("photo") var photo: CalsaRaMobileImage? = null,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()
) {
    data class Card(@SerializedName("sNumber") val sNumber: String? = null)

    data class Customer(
        @SerializedName("customerNumber") val customerNumber: String? = null,
        @SerializedName("firstname") val firstname: String? = null,
        @SerializedName("lastname") val lastname: String? = null,
        @SerializedName("birthday") val birthday: String? = null,
        @SerializedName("gender") val gender: String? = null
    )

    /** The part kept in plain preferences: no token, no customer, only the photo id. */
    fun copyOnlyMetadata(): CalsaRaMobileSecurityElement =
        CalsaRaMobileSecurityElement(
            tokenValidity = tokenValidity,
            barcodeRenewalIntervalSeconds = barcodeRenewalIntervalSeconds,
            photo = photo?.let { CalsaRaMobileImage(it.photoId) },
            timestamp = timestamp
        )
}
