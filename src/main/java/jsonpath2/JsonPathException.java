/*
 * Unchecked exception that remembers the JsonPath node where an operation failed; toString
 * prefixes the message with that node's path.
 */
package jsonpath2;

import java.util.Stack;

public class JsonPathException extends RuntimeException {

    private JsonPath node;

    public JsonPathException(JsonPath node, Exception cause, String message) {

        super(message, cause);

        this.node = node;

    }



    @Override
    public String toString() {


        // Walks from the failing node up to the root, pushing segments, so popping the stack later
        // yields them root first. The root's own segment is skipped because it has no parent.
        JsonPath d = node;

        Stack<String> segments = new Stack<String>();

        while (d != null) {
            String segment = d.getSegment();

            if (segment != null && d.getParent() != null) {

                segments.push(segment);

            }

            d = d.getParent();

            // A dot is pushed when the parent is a non-root object. For example, in {a:{b:1}} a
            // failure at b gives "a.b message", and in {list:[1]} a failure at the first item
            // gives "list[0] message", because an array parent adds no dot.
            if (d != null && d.isObjectNode() && d.getSegment() != null && d.getParent() != null) {

                segments.push(".");

            }

        }

        StringBuilder prefix = new StringBuilder();

        while (segments.size() > 0) {

            prefix.append(segments.pop());

        }

        return prefix.toString() + " " + getMessage();


    }

}
