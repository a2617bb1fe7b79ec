/*
 * Holds an error payload read by Gson, which takes the code from "code", "errorCode" or "error"
 * and the description from "description", "errorText" or "message".
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorModel(
    @SerializedName(value = "code", alternate = ["errorCode", "error"]) val code: String,
    @SerializedName(value = "description", alternate = ["errorText", "message"]) val description: String?,
    @SerializedName("errorDomain") val errorDomain: String?
) : Serializable
