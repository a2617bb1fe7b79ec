/*
 * Gson adapter that writes a PaymentConstants value as its code and reads it back with fromCode,
 * so the JSON holds the code string rather than the enum constant name.
 */
package ch.datatrans.payment;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

class ResultJsonAdapter implements JsonSerializer<PaymentConstants>, JsonDeserializer<PaymentConstants> {
    @Override
    public JsonElement serialize(PaymentConstants src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src.getCode());
    }

    @Override
    public PaymentConstants deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString expects a primitive element. What an unknown code becomes is left to
        // fromCode.
        return PaymentConstants.fromCode(json.getAsString());
    }
}
