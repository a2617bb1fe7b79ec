/*
 * Turns a yes/no ready-to-pay answer into calls on a TransactionCallback for one PaymentMethodInfo
 * request. A true result logs one message and reports completion with the request. A false result
 * logs another message and reports progress -1 for the same request.
 */
package ch.datatrans.payment;

class BooleanResultHandler implements ReadyToPayCallback {

    private static final String[] strings = {
            decode(""),
            decode(""),};
    final ItemProcessor owner;
    final TransactionCallback callback;
    final PaymentMethodInfo request;

    BooleanResultHandler(ItemProcessor itemProcessor, TransactionCallback transactionCallback,
            PaymentMethodInfo request) {
        this.owner = itemProcessor;
        this.callback = transactionCallback;
        this.request = request;
    }

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            // The mask cycles through five values by position, so index 7 gives position 2 and
            // XORs with 51.
            int mask = position == 0 ? 16 : position == 1 ? 5 : position == 2 ? 51 : position == 3 ? 117 : 13;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void onResult(boolean valid) {
        if (valid) {
            PaymentLog.logInfo(strings[0]);
            this.callback.onComplete(request);
            // With controlFlag zero a true result stops here; any other value lets it also run the
            // progress -1 path below, after onComplete.
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }

        PaymentLog.logInfo(strings[1]);
        this.callback.onProgress(this.request, -1);
    }
}
