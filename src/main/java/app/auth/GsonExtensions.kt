/*
 * Small helpers that send JSON encoding, Retrofit body conversion and string-array building
 * through the one Gson held by GsonProvider.
 */
package app.auth

import com.google.gson.JsonArray
import retrofit2.converter.gson.GsonConverterFactory
import java.io.Writer

fun Any?.toJson(): String = GsonProvider.gson.toJson(this)

fun gsonConverterFactory() = GsonConverterFactory.create(GsonProvider.gson)

fun JsonArray.addAllStrings(list: List<String>): JsonArray {
  for (str in list) add(str)
  return this
}

fun writeTo(o: Any?, writer: Writer) {
  GsonProvider.gson.toJson(o, writer)
}
