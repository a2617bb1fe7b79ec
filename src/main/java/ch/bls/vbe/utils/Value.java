/*
 * Treats null, empty and whitespace-only strings as empty, so "  " returns true because trim
 * leaves nothing.
 */
package ch.bls.vbe.utils;

public class Value {

    public static boolean isEmpty(String stringToValidate) {
        return stringToValidate == null || stringToValidate.trim().isEmpty();
    }
}
