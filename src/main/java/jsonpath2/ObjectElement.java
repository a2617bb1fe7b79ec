/*
 * Wraps a Gson JsonObject as the only element kind that supports property lookup and put, and
 * reports itself as both a container and an object.
 */
package jsonpath2;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

public class ObjectElement extends BaseElement<JsonObject> {

    public ObjectElement(JsonObject o) {

        super(o);

    }

    @Override
    public BaseElement getProperty(String name) throws InvalidOperationException {

        JsonElement child = element.get(name);

        // Returns null for a missing key, while a key that holds JSON null comes back as
        // NullElement.
        return child != null ? ElementFactory.wrap(child) : null;

    }

    @Override
    public void putElement(String id, BaseElement child) throws InvalidOperationException {

        // Gson's add replaces any existing value under the same key.
        element.add(id, child.getJson());

    }

    /**
     * Reports itself as a container, but getChildren is inherited and returns an empty list.
     */
    @Override
    public boolean isContainer() {

        return true;

    }

    @Override
    public boolean isObject() {

        return true;

    }

}
