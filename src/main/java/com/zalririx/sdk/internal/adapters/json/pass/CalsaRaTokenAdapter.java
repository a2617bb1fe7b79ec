package com.zalririx.sdk.internal.adapters.json.pass;

import com.zalririx.sdk.api.services.authentication.CalsaRaToken;

import java.lang.reflect.Type;

import json.DeserializationContext;
import json.Deserializer;
import json.JsonValue;
import json.JsonReadException;
import json.SerializationContext;
import json.Serializer;

/**
 * Maps a CalsaRaToken to a bare JSON string and back, so both directions must stay symmetric.
 */
public class CalsaRaTokenAdapter implements Deserializer<CalsaRaToken>, Serializer<CalsaRaToken> {

  @Override
  public CalsaRaToken deserialize(JsonValue json, Type typeOfT, DeserializationContext context) throws JsonReadException {
    // The whole JSON value is read as the token string.
    return CalsaRaToken.create(json.asString());
  }

  @Override
  public JsonValue serialize(CalsaRaToken src, Type typeOfSrc, SerializationContext context) {
    return context.toJsonValue(src.value());
  }
}
