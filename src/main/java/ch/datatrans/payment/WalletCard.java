package ch.datatrans.payment;

/** A wallet alias with the masked number of the card behind it. */
public final class WalletCard extends CardInfo2 {
    private final String maskedNumber;

    public WalletCard(String alias, String maskedNumber) {
        super(PaymentConstants.WALLET, alias);
        this.maskedNumber = maskedNumber;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }
}
