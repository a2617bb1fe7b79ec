package ch.datatrans.payment;

/** The answer to an authorization: the transaction id and, when the service sent one, more data (an alias). */
final class PageResult {
    private final String result;
    private final String additionalData;

    PageResult(String result, String additionalData) {
        this.result = result;
        this.additionalData = additionalData;
    }

    String getResult() {
        return result;
    }

    String getAdditionalData() {
        return additionalData;
    }
}
