package ch.datatrans.payment;

/** An alias payment method with nothing but its alias. */
public final class PlainCard extends CardInfo2 {
    public PlainCard(String alias) {
        super(PaymentConstants.Plain, alias);
    }
}
