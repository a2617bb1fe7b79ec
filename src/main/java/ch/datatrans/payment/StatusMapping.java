/*
 * At class load, fills an array indexed by PaymentConstants ordinal that maps four method types to
 * case numbers 1 to 4; every other constant's slot stays 0.
 */
package ch.datatrans.payment;

// Switch lookup table from payment method type ordinals to case numbers
class StatusMapping {

    static final int[] METHOD_TYPE_CASES;

    static {
        METHOD_TYPE_CASES = new int[PaymentConstants.values().length];
        // Each assignment has its own NoSuchFieldError guard, so a missing constant leaves only
        // its own slot at zero.
        try { METHOD_TYPE_CASES[PaymentConstants.CARD.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentConstants.WALLET.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentConstants.BANK_TRANSFER.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { METHOD_TYPE_CASES[PaymentConstants.INVOICE.ordinal()] = 4; } catch (NoSuchFieldError e) {}
    }
}
