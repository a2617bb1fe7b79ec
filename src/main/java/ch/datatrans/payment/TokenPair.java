/*
 * Holds two strings set at construction; getFirst returns the constructor's first argument and
 * getSecond its second.
 */
package ch.datatrans.payment;

final class TokenPair {
    private String second;
    private String first;

    TokenPair(String second, String first) {
        this.second = second;
        this.first = first;
    }

    String getFirst() {
        return this.second;
    }

    String getSecond() {
        return this.first;
    }
}
