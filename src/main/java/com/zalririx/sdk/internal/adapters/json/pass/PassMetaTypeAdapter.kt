/*
 * Reads PassMeta values from JSON objects tagged by a "type" key and has no writing direction. The
 * tag is decoded through PassTypeRest and alone chooses the result, so the same tag strings govern
 * metas, infos and passes.
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.internal.domains.passmeta.GenericPassMetaRest
import com.zalririx.sdk.internal.domains.passmeta.HalfFarePassMetaRest
import com.zalririx.sdk.internal.domains.passmeta.CalsaRaMetaRest
import com.zalririx.sdk.internal.domains.passmeta.TariffPassMetaRest
import com.zalririx.sdk.internal.domains.passmeta.VvvCardPassMetaRest
import com.zalririx.sdk.internal.domains.passmeta.ZonesPassMetaRest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class PassMetaTypeAdapter : JsonDeserializer<PassMeta> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): PassMeta? {
        // As in the info and pass adapters, a missing tag or one that Gson cannot map to a
        // PassTypeRest constant gives null.
        val typeElement = jsonElement.asJsonObject.get("type") ?: return null
        val restType = jsonDeserializationContext.deserialize<PassTypeRest>(typeElement, PassTypeRest::class.java) ?: return null
        return when (restType) {
            PassTypeRest.ZONES -> jsonDeserializationContext.deserialize(jsonElement, ZonesPassMetaRest::class.java)
            // Tariff, vvvCard, halfFare and calsaRa metas hold no data, so the shared objects
            // are returned without reading the JSON. Only zones and generic parse fields.
            PassTypeRest.TARIFF -> TariffPassMetaRest
            PassTypeRest.VVV_CARD -> VvvCardPassMetaRest
            PassTypeRest.HALF_FARE -> HalfFarePassMetaRest
            PassTypeRest.GENERIC -> jsonDeserializationContext.deserialize(jsonElement, GenericPassMetaRest::class.java)
            // A "calsaRa" tag arrives here as SWISS_PASS, the constant that PassTypeRest binds to
            // that string.
            PassTypeRest.SWISS_PASS -> CalsaRaMetaRest
        }
    }
}
