/*
 * Navigates and edits a Gson tree as a chain of path nodes, each holding its parent, the element
 * it points at, and either a property name or an array index. Root nodes come from the public
 * constructors, which parse text or wrap a Gson element. Child nodes come from property, from
 * iteration, and from putProperty. Element operations go through the BaseElement wrappers, and
 * their InvalidOperationException is rethrown as the unchecked JsonPathException carrying the
 * failing node. Equality and hashing compare only the wrapped JSON, not the path.
 */
package jsonpath2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonParser;
import com.google.gson.JsonElement;

public class JsonPath implements Iterable<JsonPath> {

    /**
     * Null only for a root node; JsonPathException walks this chain to build the path prefix.
     */
    private JsonPath parent;
    // this is actually the child of the parent, and therefore the value associated with segment / index
    private BaseElement element;
    /**
     * Property name, or null when the node was reached by position.
     */
    private String segment;
    /**
     * Stays -1 unless the node was created by iteration.
     */
    private int index = -1;

    public JsonPath(String json) {

        this(new JsonParser().parse(json));

    }

    public JsonPath(JsonElement json) {

        this(ElementFactory.wrap(json));

    }

    private JsonPath(BaseElement json) {

        this(null, null, -1, json);

    }

    private JsonPath(JsonPath parent, String segment, int index, BaseElement child) {

        this.parent = parent;

        // A null child is stored as the shared NullElement, so element is never null.
        this.element = child == null ? NullElement.NULL_ELEMENT : child;
        this.segment = segment;
        this.index = index;

    }

    private JsonPath descendOrSelf(String segment, BaseElement value) {

        // descends into the added child only if it is a container

        JsonPath next = putChild(segment, value);

        return !next.hasChildren() ? this : next;

    }

    private BaseElement wrapString(String string) {


        return BaseElement.ofString(string);


    }

    private boolean hasChildren() {

        return element.isContainer();

    }

    /**
     * Writes into the backing Gson object, so the change is visible through every node that shares
     * that object.
     */
    private JsonPath putChild(String segment, BaseElement child) {


        try {

            // puts fail at elements that are not objects
            element.putElement(segment, child);

        }
        catch (InvalidOperationException operationException) {

            // Passes this node so the exception can print its path; the cause argument is null, so
            // only the message is kept.
            throw new JsonPathException(this, null, operationException.getMessage());

        }

        // Returns a node for the stored child with this node as parent.
        return child(segment, child);

    }

    /**
     * Stores the string, or JSON null when value is null, under propertyName. The value is never a
     * container, so this node itself is returned for chaining. Throws JsonPathException when this
     * node is not an object.
     */
    public JsonPath putProperty(String propertyName, String value) {


        return descendOrSelf(propertyName, wrapString(value));

    }

    /**
     * For example index 2 gives "[2]".
     */
    private String indexSegment(int idx) {

        return "[" + idx + "]";

    }

    private JsonPath childAt(int idx, BaseElement e) {


        return create(null, idx, e);

    }


    /**
     * Returns null for a null element; property relies on this to return null for a missing key.
     */
    private JsonPath create(String segment, int idx, BaseElement e) {

        return e == null ? null : new JsonPath(this, segment, idx, e);

    }

    private JsonPath child(String segment, BaseElement e) {


        return create(segment, -1, e);

    }

    @Override
    public boolean equals(Object test) {

        if (!(test instanceof JsonPath)) {

            return false;

        }
        else {

            JsonPath jsonPath2 = (JsonPath) test;

            // Gson compares values structurally, so two nodes at different paths that both hold
            // the number 1 are equal.
            return getJson().equals(jsonPath2.getJson());

        }

    }

    @Override
    public int hashCode() {

        // based only on the wrapped json, like equals
        return getJson().hashCode();

    }

    /**
     * Builds all child nodes eagerly. Each child gets its position as index and no segment, so
     * getSegment yields "[0]", "[1]" and so on. Only array nodes have children; iterating an
     * object or a leaf gives nothing.
     */
    @Override
    public Iterator<JsonPath> iterator() {

        try {

            List<BaseElement> children = element.getChildren();

            List<JsonPath> descendants = new ArrayList<>(children.size());

            int idx = 0;

            for (BaseElement child : children) {

                descendants.add(childAt(idx, child));

                idx++;

            }

            return descendants.iterator();

        }
        catch (InvalidOperationException operationException) {

            throw new JsonPathException(this, null, operationException.getMessage());

        }

    }

    /**
     * Returns null when an object lacks the key, and a node wrapping NullElement when the key
     * holds JSON null. Throws JsonPathException when this node is not an object.
     */
    public JsonPath property(String name) {

        try {

            return child(name, element.getProperty(name));

        }
        catch (InvalidOperationException operationException) {

            throw new JsonPathException(this, null, operationException.getMessage());

        }

    }

    /**
     * Returns true, if this node is an object, thereby containing object properties
     * @return true if object node
     */

    public boolean isObjectNode() {

        return element.isObject();

    }

    /**
     * Returns the segment that this part of the path denotes in its parent.
     * @return a string representing a segment
     */

    public String getSegment() {

        // The root has neither a segment nor an index, so it returns "[-1]"; JsonPathException
        // skips the root through its parent check.
        return segment == null ? indexSegment(index) : segment;

    }

    public JsonPath getParent() {

        return parent;

    }

    public JsonElement getJson() {

        return element.getJson();

    }

    /**
     * Prints the wrapped JSON in Gson's compact form, not the path.
     */
    @Override
    public String toString() {

        return element.getJson().toString();

    }

}
