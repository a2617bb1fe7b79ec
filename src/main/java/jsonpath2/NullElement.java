/*
 * Single shared instance wrapping JsonNull; the private constructor keeps it the only one.
 */
package jsonpath2;

import com.google.gson.JsonNull;

public class NullElement extends BaseElement<JsonNull> {

    public static final NullElement NULL_ELEMENT = new NullElement();

    private NullElement() {

        super(JsonNull.INSTANCE);

    }

}
