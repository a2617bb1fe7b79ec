package jsonpath2;

import json.JsonArray;
import json.JsonObject;
import json.JsonPrimitive;
import json.JsonValue;

public class ElementFactory {

    public static BaseElement wrapArray(JsonValue a) {


        return new ArrayElement((JsonArray) a);

    }

    public static BaseElement nullElement() {

        return NullElement.NULL_ELEMENT;

    }

    public static BaseElement wrapObject(JsonValue o) {

        return new ObjectElement((JsonObject) o);

    }

    public static BaseElement wrapPrimitive(JsonValue p) {

        return new PrimitiveElement((JsonPrimitive) p);

    }

    public static BaseElement wrap(JsonValue json) {

        // Java null and JSON null both map to the shared null element. Anything that is not null,
        // an array or a primitive is cast to an object.
        return json == null || json.isNull() ? nullElement() :

                json.isArray() ? wrapArray(json) :

                        json.isPrimitive() ? wrapPrimitive(json) :

                                wrapObject(json);

    }

}
