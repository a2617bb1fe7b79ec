/*
 * Converts CalsaRaToken objects for Gson: writing emits the token's value(), and reading rebuilds
 * a token from the element's string through CalsaRaToken.create.
 */
package com.zalririx.sdk.internal.adapters.json.pass;

import com.zalririx.sdk.api.services.authentication.CalsaRaToken;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Maps a CalsaRaToken to a bare JSON string and back, so both directions must stay symmetric.
 */
public class CalsaRaTokenAdapter implements JsonDeserializer<CalsaRaToken>, JsonSerializer<CalsaRaToken> {

  @Override
  public CalsaRaToken deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // getAsString expects a primitive; a JSON object here makes Gson throw instead of producing a
    // token.
    return CalsaRaToken.create(json.getAsString());
  }

  @Override
  public JsonElement serialize(CalsaRaToken src, Type typeOfSrc, JsonSerializationContext context) {
    // The context writes value() with the adapter Gson holds for its type; deserialize reads it
    // back with getAsString.
    return context.serialize(src.value());
  }
}
