/*
 * Holds the parameters of a payment request as settable strings and copies them into a request
 * map, with each key prefixed by a flavour string the caller gives. The key names and the error
 * prefix are computed once, at class load, by an XOR routine. checkRequired logs the fields that
 * matter for a payment method through DebugLog and throws for methods it does not handle.
 */
package ch.datatrans.payment;

import java.util.Map;

public class PaymentParams {

	private static final String UNSUPPORTED_PREFIX;

	private static final String KEY_SESSION;
	private static final String KEY_MERCHANT;
	private static final String KEY_AMOUNT;
	private static final String KEY_CURRENCY;
	private static final String KEY_RETURN_URL;
	private static final String KEY_SIGNATURE;
	private static final String KEY_LANGUAGE;

	static {
		// Encrypted constants
		UNSUPPORTED_PREFIX = decrypt("");
		KEY_SESSION = decrypt("");
		KEY_RETURN_URL = decrypt("");
		KEY_AMOUNT = decrypt("");
		KEY_MERCHANT = decrypt("");
		KEY_SIGNATURE = decrypt("");
		KEY_LANGUAGE = decrypt("");
		KEY_CURRENCY = decrypt("");
	}

	/**
	 * Char i is XORed with one of five key values, picked by i modulo 5. The result is interned,
	 * so equal keys share one instance.
	 */
	private static String decrypt(String input) {
		char[] chars = input.toCharArray();
		int length = chars.length;
		int pos = 0;
		if (chars.length > 0) do {
			char c = chars[pos];
			char peace;
			switch (pos % 5) {
				case 0:
					peace = 91;
					break;
				case 1:
					peace = 76;
					break;
				case 2:
					peace = 69;
					break;
				case 3:
					peace = 3;
					break;
				default:
					peace = 29;
					break;
			}
			chars[pos] = (char) (c ^ peace);
			pos++;
		} while (length > pos);
		return new String(chars).intern();
	}

	private String sessionId;
	private String merchantId;
	private String amount;
	private String currency;
	private String returnUrl;
	private String language;
	private String signature;

	private void logValue(Object value, String key, PaymentConstants result) {
		DebugLog.log(value, this.getClass().getSimpleName(), key, result);
	}

	/**
	 * A null value is skipped, so a field that was never set leaves no entry at all rather than
	 * one holding null. For example, flavour "x" and key K give the map key "x"+K.
	 */
	private void putIfNotNull(Map<String, String> map, String flavour, String key, String value) {
		if (value != null) {
			// Will crash if put-ing into an unmodifiable collection
			map.put(flavour + key, value);
		}
	}

	/**
	 * @throws UnsupportedOperationException if the payment method is not supported
	 */
	void checkRequired(PaymentConstants result) {
		// When controlFlag is zero, each matched case logs its fields and breaks. Any other value
		// lets execution fall into the following cases and on to the exception.
		int flag = PaymentConstants.controlFlag;
		switch (result) {
			case VISA:
			case MASTERCARD:
				logValue(sessionId, KEY_SESSION, result);
				logValue(merchantId, KEY_MERCHANT, result);
				logValue(amount, KEY_AMOUNT, result);
				logValue(currency, KEY_CURRENCY, result);
				logValue(returnUrl, KEY_RETURN_URL, result);
				logValue(language, PaymentParams.KEY_LANGUAGE, result);
				if (flag == 0) {
					break;
				}

			case TWINT:
				logValue(sessionId, KEY_SESSION, result);
				logValue(merchantId, KEY_MERCHANT, result);
				logValue(amount, KEY_AMOUNT, result);
				logValue(returnUrl, KEY_RETURN_URL, result);
				if (flag == 0) {
					break;
				}

			case Mpe:
				logValue(sessionId, KEY_SESSION, result);
				logValue(merchantId, KEY_MERCHANT, result);
				logValue(amount, KEY_AMOUNT, result);
				logValue(returnUrl, KEY_RETURN_URL, result);
				logValue(currency, KEY_CURRENCY, result);
				if (flag == 0) {
					break;
				}

			// Any method other than VISA, MASTERCARD, TWINT or Mpe lands here. The message is the
			// prefix followed by the method's name.
			default:
				throw new UnsupportedOperationException(
						UNSUPPORTED_PREFIX + result.getName());
		}
	}

	/**
	 * Consistently add non-null parameters.
	 */
	protected void addParams(Map<String, String> params, String flavour) {
		// Unlike checkRequired, this copies every field, the signature included, whatever the
		// payment method.
		putIfNotNull(params, flavour, KEY_SESSION, sessionId);
		putIfNotNull(params, flavour, KEY_MERCHANT, merchantId);
		putIfNotNull(params, flavour, KEY_AMOUNT, amount);
		putIfNotNull(params, flavour, KEY_SIGNATURE, signature);
		putIfNotNull(params, flavour, KEY_CURRENCY, currency);
		putIfNotNull(params, flavour, KEY_LANGUAGE, language);
		putIfNotNull(params, flavour, KEY_RETURN_URL, returnUrl);
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
}
