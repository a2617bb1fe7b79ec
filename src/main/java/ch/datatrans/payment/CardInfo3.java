package ch.datatrans.payment;

/**
 * An alias payment method that carries its own token, a timeout and retry count and a reference.
 */
public class CardInfo3 extends CardInfo2 {
    private final String token;
    private final int timeout;
    private final int retryCount;
    private final String reference;

    public CardInfo3(PaymentConstants paymentMethod, String alias, String token, int timeout, int retryCount, String reference) {
        super(paymentMethod, alias);
        this.token = token;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.reference = reference;
    }

    String getCardNumber() {
        return token;
    }

    String getExpiry() {
        return reference;
    }

    // HandlerFactory and the app (PaymentMethodUtil) fill token, timeout and retryCount with the card's
    // masked number and expiry year and month.
    public String getMaskedNumber() {
        return token;
    }

    public int getExpiryYear() {
        return timeout;
    }

    public int getExpiryMonth() {
        return retryCount;
    }

    @Override
    public CardInfo3 clone() {
        return (CardInfo3) super.clone();
    }
}
