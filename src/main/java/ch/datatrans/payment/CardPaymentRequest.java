/*
 * Carries what Encoding needs to authorize a payment with a registered card: the token, the
 * payment and the card are fixed at construction, while the type, metadata, tracking id, error
 * address, extras and parameter writer are set afterwards. Fields left null drop out of the
 * request body, because Encoding's put skips null values.
 */
package ch.datatrans.payment;

import java.util.Map;

/** An authorization of a payment with a registered card (alias). */
final class CardPaymentRequest extends BaseParams {
    private final Payment payment;
    private final CardInfo2 card;
    private String requestType;
    private Map<String, String> extras;
    private String metadata;
    private String trackingId;
    private String errorUrl;
    private ParamWriter paramWriter;

    CardPaymentRequest(String token, Payment payment, CardInfo2 card) {
        // The token becomes the id that Encoding writes as transactionId.
        super(token);
        this.payment = payment;
        this.card = card;
    }

    Payment getPayment() {
        return payment;
    }

    CardInfo2 getCard() {
        return card;
    }

    String getRequestType() {
        return requestType;
    }

    void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /** The extra parameters, with those the parameter writer adds. */
    Map<String, String> getExtras() {
        // The writer adds to the extras map itself, and does so on each call of this getter. With
        // no extras the writer is not called and null is returned, which Encoding's putAll skips.
        if (paramWriter != null && extras != null) {
            paramWriter.write(extras);
        }
        return extras;
    }

    void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    String getMetadata() {
        return metadata;
    }

    void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    String getTrackingId() {
        return trackingId;
    }

    void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    String getErrorUrl() {
        return errorUrl;
    }

    void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    void setParamWriter(ParamWriter paramWriter) {
        this.paramWriter = paramWriter;
    }
}
