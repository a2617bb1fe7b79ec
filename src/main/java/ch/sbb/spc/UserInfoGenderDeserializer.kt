package ch.sbb.spc

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the gender claim case-insensitively ("male", "FEMALE"); any other text is OTHER.
 */
class UserInfoGenderDeserializer : JsonDeserializer<UserInfoGender> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): UserInfoGender {
        return when (json.asString.lowercase()) {
            "male" -> UserInfoGender.MALE
            "female" -> UserInfoGender.FEMALE
            else -> UserInfoGender.OTHER
        }
    }
}
