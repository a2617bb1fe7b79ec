package ch.datatrans.payment;

// Switch lookup table from card method ordinals to the Google Pay card network names in
// UserInfoResult.toNetworkName: 1 Visa, 2 Mastercard, 3 American Express; others are refused.
class CardNetworkMap {
    static final int[] ordinalMap = new int[PaymentConstants.values().length];

    static {
        ordinalMap[PaymentConstants.VISA.ordinal()] = 1;
        ordinalMap[PaymentConstants.MASTERCARD.ordinal()] = 2;
        ordinalMap[PaymentConstants.AMEX.ordinal()] = 3;
    }
}
