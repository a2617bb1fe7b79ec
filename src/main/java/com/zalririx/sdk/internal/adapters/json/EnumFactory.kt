/*
 * Builds Gson TypeAdapterFactory objects that read enum-like values from JSON null or string
 * tokens through a parser function. Each public factory method pairs one target class with one
 * parser object. The resulting factory hands out its single shared adapter only when the requested
 * raw type equals that class, and the adapter passes the string, or null, to the parser. Writing
 * is not supported.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckoutReason
import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal object EnumFactory {

    class GenericFactory<T>(
        val clazz: Class<in T>,
        val typeAdapter: TypeAdapter<T>
    ) : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T>? {
            // The match is on the exact class, so every other type falls through to Gson's other
            // factories.
            return if (type?.rawType == clazz) typeAdapter as TypeAdapter<T> else null
        }
    }

    class GenericAdapter<T>(
        val block: (String?) -> T
    ) : TypeAdapter<T>() {
        override fun write(out: JsonWriter?, value: T) =
            throw UnsupportedOperationException("Not yet implemented")

        @Throws(IOException::class)
        override fun read(reader: JsonReader?): T {
            // Numbers, booleans, objects and arrays are rejected. A null token is consumed and
            // passed on, so the parser decides what it means, for example UNKNOWN for checkout
            // reasons or an exception for transaction status.
            val parsed = when (reader?.peek()) {
                JsonToken.NULL -> {
                    reader!!.nextNull()
                    null
                }
                JsonToken.STRING -> reader!!.nextString()
                else -> throw JsonParseException("expected null or string")
            }
            return block(parsed)
        }
    }

    private fun <T> createAdapter(block: (String?) -> T): TypeAdapter<T> = GenericAdapter(block)

    private fun <T> createFactory(clazz: Class<in T>, block: (String?) -> T): TypeAdapterFactory =
        GenericFactory(clazz, createAdapter(block))

    @JvmStatic
    fun createJourneyCheckoutReasonFactory(): TypeAdapterFactory =
        createFactory(JourneyCheckoutReason::class.java, CheckoutReasonParser)

    @JvmStatic
    fun createNonPTTransportTypeFactory(): TypeAdapterFactory =
        createFactory(NonPTTransportType::class.java, NonPTTransportTypeParser)

    @JvmStatic
    fun createTransactionStatusFactory(): TypeAdapterFactory =
        createFactory(Transaction.Status::class.java, TransactionStatusParser)
}
