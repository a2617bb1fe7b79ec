/*
 * Performs one request for a ReadyStatus on behalf of a PaymentClient. It takes the alias URL from
 * the client's session and encodes the client's extra parameters and merchant id together with the
 * stored base URL and payload. It then sends them, reads the response body and parses it into a
 * status. As a ThrowingSupplier, it lets any PaymentFailure or IOException from these steps reach
 * whoever calls get.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ResponseFetcher implements ThrowingSupplier<ReadyStatus> {

	private static final String REQUEST_OPTION;

	static {
		String input = "";
		char[] chars = input.toCharArray();
		int length = chars.length;
		int pos = 0;
		if (chars.length > 0) do {
			char c = chars[pos];
			char peace;
			switch (pos % 5) {
				case 0:
					peace = 39;
					break;
				case 1:
					peace = 107;
					break;
				case 2:
					peace = 83;
					break;
				case 3:
					peace = 124;
					break;
				default:
					peace = 45;
					break;
			}
			chars[pos] = (char) (c ^ peace);
			pos++;
		} while (length > pos);
		REQUEST_OPTION = new String(chars).intern();
	}

	final PaymentClient owner;

	/**
	 * Chooses which alias URL the session returns.
	 */
	final boolean secure;
	final String payload;
	final String baseUrl;

	ResponseFetcher(PaymentClient owner, boolean secure, String baseUrl, String payload) {
		this.owner = owner;
		this.secure = secure;
		this.baseUrl = baseUrl;
		this.payload = payload;
	}

	@Override
	public ReadyStatus get() throws PaymentFailure, IOException {
		URL url = PaymentClient.getSession(owner).getAliasUrl(secure);
		String params = Encoding.encodeParams(PaymentClient.getExtraParams(owner), PaymentClient.getMerchantId(owner),
				baseUrl, payload);
		InputStream in = PaymentClient.requestStream(owner, url, params, REQUEST_OPTION);
		String content = PaymentClient.readResponse(owner, in);
		return Encoding.parseStatus(content);
	}
}
