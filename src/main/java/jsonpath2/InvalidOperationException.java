/*
 * Checked exception signalling an operation that the wrapped element kind does not support.
 */
package jsonpath2;

public class InvalidOperationException extends Exception {


    public InvalidOperationException(String message) {

        super(message);

    }

}
