package ch.datatrans.payment;

// Switch lookup table from payment method ordinals to the start step in PaymentFlow.startMethod:
// 1 payment authorisation, 2 app payment, 3 stored card, 4 wallet, 5 redirect; 0 the web page.
class MethodTypeMap {
    static final int[] map = new int[PaymentConstants.values().length];

    static {
        map[PaymentConstants.PAYMENT_AUTH.ordinal()] = 1;
        map[PaymentConstants.H.ordinal()] = 2;
        map[PaymentConstants.TOKEN.ordinal()] = 3;
        map[PaymentConstants.WALLET.ordinal()] = 4;
        map[PaymentConstants.REDIRECT.ordinal()] = 5;
    }
}
