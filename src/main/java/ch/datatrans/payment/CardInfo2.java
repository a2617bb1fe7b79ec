package ch.datatrans.payment;

/**
 * A payment method registered as an alias: its type and the alias the payment service gave it.
 */
public class CardInfo2 extends PaymentMethodInfo {
    private final String alias;

    public CardInfo2(PaymentConstants paymentMethod, String alias) {
        super(paymentMethod);
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public CardInfo2 clone() {
        return (CardInfo2) super.clone();
    }
}
