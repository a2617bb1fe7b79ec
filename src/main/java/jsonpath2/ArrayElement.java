/*
 * Wraps a Gson JsonArray as a container element whose children are its items, each wrapped by
 * ElementFactory in array order.
 */
package jsonpath2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class ArrayElement extends BaseElement<JsonArray> {

    public ArrayElement(JsonArray h) {

        super(h);

    }

    @Override
    public List<BaseElement> getChildren() throws InvalidOperationException {

        JsonArray array = element;

        // Sized up front to the array length; an empty array yields an empty list.
        List<BaseElement> children = new ArrayList<>(array.size());

        for (JsonElement child : array) {

            // JSON nulls inside the array become the shared NullElement through
            // ElementFactory.wrap.
            children.add(ElementFactory.wrap(child));

        }

        return children;

    }

    @Override
    public boolean isContainer() {

        return true;

    }

}
