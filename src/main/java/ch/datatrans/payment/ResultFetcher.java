/*
 * Supplier that submits a payment. It encodes the client's extra params, the token, the payment
 * and the environment, sends the encoded parameters to the session's payment URL under a fixed
 * request tag, reads the response and parses it into a TokenHolder. A PaymentFailure or
 * IOException from any step propagates to the caller.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ResultFetcher implements ThrowingSupplier<TokenHolder> {
	final String token;
	final Payment payment;
	final PaymentClient connector;
	final PaymentConstants environment;
	private static final String requestTag;

	static {
		// Decodes the obfuscated constant.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			chars[index] ^= position == 0 ? 97 : position == 1 ? 127
					: position == 2 ? 90 : position == 3 ? 42 : 64;
		}
		requestTag = new String(chars).intern();
	}

	ResultFetcher(PaymentClient connector, String token, Payment payment,
			PaymentConstants environment) {
		this.connector = connector;
		this.token = token;
		this.payment = payment;
		this.environment = environment;
	}

	@Override
	public TokenHolder get() throws PaymentFailure, IOException {
		// Uses the payment URL, whereas ResponseFetcher2 uses the params URL of the same session.
		URL url = PaymentClient.getSession(connector).getPaymentUrl();
		String param = Encoding.encodePaymentRequest(PaymentClient.getExtraParams(connector), token, payment,
				environment);
		InputStream is = PaymentClient.requestStream(connector, url, param, requestTag);
		return Encoding.parsePaymentResponse(PaymentClient.readResponse(connector, is));
	}
}
