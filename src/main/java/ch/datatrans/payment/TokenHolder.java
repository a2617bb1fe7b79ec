/*
 * Holds one token string, set at construction and read back through getValue.
 */
package ch.datatrans.payment;

final class TokenHolder {
    private final String value;

    TokenHolder(String token) {
        this.value = token;
    }

    String getValue() {
        return value;
    }
}
