/*
 * Holds one string set at construction and read through getValue, with no setter.
 */
package ch.datatrans.payment;

final class TokenHolder2 {
	private String value;

	TokenHolder2(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}
}
