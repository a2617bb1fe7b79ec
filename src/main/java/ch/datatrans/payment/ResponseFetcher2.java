/*
 * Supplier that fetches payment parameters from the server. It encodes the client's extra params,
 * merchant id, these params and the headers, sends the encoded parameters to the session's params
 * URL under a fixed request tag, reads the response and parses it into an ApiRequest. A
 * PaymentFailure or IOException from these steps propagates to the caller.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

class ResponseFetcher2 implements ThrowingSupplier<ApiRequest> {
	final PaymentClient connector;
	final PaymentParams3 params;
	private static final String requestTag;
	final Map headers;

	static {
		// Decodes the obfuscated constant.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			chars[index] ^= position == 0 ? 110 : position == 1 ? 59
					: position == 2 ? 28 : position == 3 ? 83 : 18;
		}
		requestTag = new String(chars).intern();
	}

	ResponseFetcher2(PaymentClient connector, PaymentParams3 params, Map headers) {
		this.connector = connector;
		this.params = params;
		this.headers = headers;
	}

	@Override
	public ApiRequest get() throws PaymentFailure, IOException {
		URL url = PaymentClient.getSession(connector).getParamsUrl();
		String param = Encoding.encodeParamsRequest(PaymentClient.getExtraParams(connector),
				PaymentClient.getMerchantId(connector), params, headers);
		// The URL, encoded parameters and tag are handed to the client's requestStream, whose
		// stream is then read back through the same client.
		InputStream is = PaymentClient.requestStream(connector, url, param, requestTag);
		return Encoding.parseParamsResponse(PaymentClient.readResponse(connector, is));
	}
}
