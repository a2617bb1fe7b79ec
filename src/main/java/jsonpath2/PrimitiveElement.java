/*
 * Wraps a Gson JsonPrimitive, either passed in directly or built from a string.
 */
package jsonpath2;

import com.google.gson.JsonPrimitive;

public class PrimitiveElement extends BaseElement<JsonPrimitive> {

    public PrimitiveElement(JsonPrimitive q) {

        super(q);

    }

    public PrimitiveElement(String s) {

        super(new JsonPrimitive(s));

    }

}
