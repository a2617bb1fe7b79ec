/*
 * Payment method parameters that add a message, label suffix, reference, timeout and retry count
 * to PaymentMethodInfo. buildLabel and validate both depend on the payment method's label length:
 * a positive length requires a suffix and yields a formatted label, otherwise there is no label.
 * buildRequest combines timeout, retry count and reference with an ApiRequest's transaction id and
 * token into a CardInfo3.
 */
package ch.datatrans.payment;

public final class PaymentParams3 extends PaymentMethodInfo {
	/**
	 * Built once in the static initializer; entry 0 is used as the label format template and entry
	 * 1 as the validation error text.
	 */
	private static final String[] messages;
	private String message;
	private Integer labelSuffix;
	private String reference;
	private int timeout;
	private int retryCount;

	static {
		// Decodes the obfuscated constants.
		String[] encoded = { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int position = index % 5;
				chars[index] ^= position == 0 ? 94 : position == 1 ? 33
						: position == 2 ? 5 : position == 3 ? 98 : 55;
			}
			messages[n] = new String(chars).intern();
		}
	}

	protected PaymentParams3(PaymentConstants paymentMethod) {
		super(paymentMethod);
	}

	public String buildLabel() {
		int labelLength = getPaymentMethod().getLabelLength();
		// Formats in two steps: the label length is first put into the template, and the resulting
		// format string is then applied to the suffix; a length of zero or less returns null.
		return labelLength > 0 ? String.format(String.format(messages[0],
				labelLength), labelSuffix) : null;
	}

	@Override
	public PaymentParams3 clone() {
		return (PaymentParams3) super.clone();
	}

	CardInfo2 buildRequest(ApiRequest apiRequest) {
		return new CardInfo3(getPaymentMethod(), apiRequest.getTransactionId(), apiRequest
				.getToken(), timeout, retryCount, reference);
	}

	public String getMessage() {
		return message;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getTimeout() {
		return timeout;
	}

	void validate() {
		// A null suffix is rejected only when the method has a positive label length; otherwise it
		// is accepted.
		if (getPaymentMethod().getLabelLength() > 0 && labelSuffix == null)
			throw new IllegalArgumentException(messages[1]);
	}
}
