/*
 * Picks the BaseElement subclass that matches a Gson element's kind. wrap is the dispatcher; the
 * other wrap methods cast without checking, so callers must pass the matching kind or get a
 * ClassCastException.
 */
package jsonpath2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonElement;

public class ElementFactory {

    public static BaseElement wrapArray(JsonElement a) {


        return new ArrayElement((JsonArray) a);

    }

    public static BaseElement nullElement() {

        return NullElement.NULL_ELEMENT;

    }

    public static BaseElement wrapObject(JsonElement o) {

        return new ObjectElement((JsonObject) o);

    }

    public static BaseElement wrapPrimitive(JsonElement p) {

        return new PrimitiveElement((JsonPrimitive) p);

    }

    public static BaseElement wrap(JsonElement json) {

        // Order matters: Java null and JsonNull are tested first, and anything that is neither an
        // array nor a primitive is treated as an object, for example a JsonObject becomes an
        // ObjectElement.
        return json == null || json.isJsonNull() ? nullElement() :

                json.isJsonArray() ? wrapArray(json) :

                        json.isJsonPrimitive() ? wrapPrimitive(json) :

                                wrapObject(json);

    }

}
