package ch.datatrans.payment;

// Switch lookup table from payment method type ordinals to case numbers
class StatusMapping {

    static final int[] METHOD_TYPE_CASES;

    static {
        METHOD_TYPE_CASES = new int[PaymentMethodType.values().length];
        try { METHOD_TYPE_CASES[PaymentMethodType.CARD.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentMethodType.WALLET.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentMethodType.BANK_TRANSFER.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentMethodType.INVOICE.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
}
