/*
 * Base wrapper around a Gson element that gives every kind the behaviour of a leaf. Property
 * lookups and puts throw InvalidOperationException, children are empty, and it is neither a
 * container nor an object. Subclasses override only the parts they support, so a call that a kind
 * does not override fails or returns nothing.
 */
package jsonpath2;

import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;

public abstract class BaseElement<T extends JsonElement> {

    protected T element;

    public BaseElement(T element) {

        this.element = element;

    }

    /**
     * A null string maps to the shared NullElement; any other string becomes a primitive, for
     * example "x" wraps the JSON string "x".
     */
    public static BaseElement ofString(String string) {

        return string == null ? NullElement.NULL_ELEMENT : new PrimitiveElement(string);

    }

    public BaseElement getProperty(String name) throws InvalidOperationException {

        throw new InvalidOperationException("is not an object, so the property could not be fetched");

    }

    public void putElement(String id, BaseElement child) throws InvalidOperationException {

        throw new InvalidOperationException("is not an array, there the element cannot be stored with the key");

    }

    /**
     * Inherited by every subclass except ArrayElement, so objects and leaves report no children.
     */
    public List<BaseElement> getChildren() throws InvalidOperationException {


        return Collections.emptyList();

    }

    public JsonElement getJson() {

        return element;

    }

    public boolean isContainer() {

        return false;

    }

    public boolean isObject() {

        return false;

    }

}
