/*
 * Holds a registered card's alias together with its masked number and expiry year and month.
 */
package ch.datatrans.payment;

/**
 * An alias card with its masked number and expiry.
 */
public final class AliasCard extends CardInfo2 {
    private final String maskedNumber;
    private final int expiryYear;
    private final int expiryMonth;

    public AliasCard(String alias, String maskedNumber, int expiryYear, int expiryMonth) {
        // The type is always PaymentConstants.Alias, so callers pass only the alias and card data.
        super(PaymentConstants.Alias, alias);
        this.maskedNumber = maskedNumber;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }
}
