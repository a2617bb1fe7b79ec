package ch.datatrans.payment;

/** The payment service's answer to a parameters request: the transaction, its token and reference. */
final class ApiRequest {
    private final String transactionId;
    private final String token;
    private final String refId;

    ApiRequest(String transactionId, String token, String refId) {
        this.transactionId = transactionId;
        this.token = token;
        this.refId = refId;
    }

    String getTransactionId() {
        return transactionId;
    }

    String getToken() {
        return token;
    }

    String getRefId() {
        return refId;
    }
}
