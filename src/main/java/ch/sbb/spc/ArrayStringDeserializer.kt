/*
 * Lets Gson read an Audience given either as a JSON array of strings or as a single string, which
 * becomes a one-element list.
 */
package ch.sbb.spc

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import calsara.login.Audience

internal class ArrayStringDeserializer : JsonDeserializer<Audience> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        arg0: JsonElement,
        arg1: Type?,
        arg2: JsonDeserializationContext?
    ): Audience {
        val gson = Gson()
        val array: MutableList<String>

        // For example, ["a","b"] yields both values, while "a" yields ["a"]. asString throws for a
        // JSON object or null.
        if (arg0.isJsonArray) {
            val typeToken = object : TypeToken<List<String>>() {}.type
            array = gson.fromJson(arg0, typeToken)
        } else {
            array = arrayListOf()
            array.add(arg0.asString)
        }

        return Audience(values = array)
    }
}
