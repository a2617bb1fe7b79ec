/*
 * Builds the card-info object for a session: the card number's code is mapped to a
 * PaymentConstants value, and the switch on that value picks which CardInfo2-family class to
 * construct from the session's transaction id, auth code, error code, status code and merchant id.
 * The error message logged on failure is built once, when the class loads.
 */
package ch.datatrans.payment;

class HandlerFactory {

	private static final String ERROR_MESSAGE;

	static {
		String input = "";
		char[] chars = input.toCharArray();
		int length = chars.length;
		int pos = 0;
		// Each char is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10
		// share one key. The do-while runs only when the array is non-empty.
		if (chars.length > 0) do {
			char c = chars[pos];
			char peace;
			switch (pos % 5) {
				case 0:
					peace = 10;
					break;
				case 1:
					peace = 15;
					break;
				case 2:
					peace = 5;
					break;
				case 3:
					peace = 103;
					break;
				default:
					peace = 119;
					break;
			}
			chars[pos] = (char) (c ^ peace);
			pos++;
		} while (length > pos);
		ERROR_MESSAGE = new String(chars).intern();
	}

	static CardInfo2 create(SessionData data) {

		PaymentConstants card = PaymentConstants.fromCode(data.getCardNumber());

		// An unknown card code and a missing transaction id both end in the logged error and a
		// null return, so callers must handle null.
		if (card != null && data.getTransactionId() != null) {
			CardInfo2 info;

			switch (card) {
				case Masked:
					info = new MaskedCard(data.getTransactionId(),
							data.getAuthCode(), data.getErrorCode(), data.getStatusCode());
					break;
				case Alias:
					if (data.getAuthCode() != null) {
						info = new AliasCard(data.getTransactionId(),
								data.getAuthCode(), data.getErrorCode(), data.getStatusCode());
					} else {
						info = new CardInfo2(card, data.getTransactionId());
					}
					break;
				case Plain:
					info = new PlainCard(data.getTransactionId());
					break;
				case WALLET:
					info = new WalletCard(data.getTransactionId(), data.getMerchantId());
					break;
				default:
					// Kinds without their own case get the richer CardInfo3 only when extended. A
					// null error message is passed on as an empty string.
					if (card.isExtended()) {
						String message = data.getErrorMessage() == null ? "" : data.getErrorMessage();
						info = new CardInfo3(card, data.getTransactionId(), data.getAuthCode(),
								data.getErrorCode(), data.getStatusCode(), message);
					} else {
						info = new CardInfo2(card, data.getTransactionId());
					}
					break;
			}

			return info;

		} else {
			PaymentLog.logErrorMessage(ERROR_MESSAGE);
			return null;
		}
	}
}
