/*
 * Checks a payment setup before it starts, throwing IllegalArgumentException when a requested
 * payment method needs a setting that PaymentViewModel2 lacks. validate walks the list of
 * requested methods. CONFIG requires a Google Pay config, ADDRESS requires an address, and TOKEN
 * or ALIAS require a result handler. A list holding just one CardInfo2 returns right after the
 * CONFIG check. Messages are built by formatting the failing method's name into one of the decoded
 * format strings.
 */
package ch.datatrans.payment;

import java.util.List;

class PaymentValidator {
    /**
     * Each format receives exactly one argument, the failing method's name.
     */
    static final String missingFieldFormat;
    private static final String invalidFieldFormat;
    private static final String requiredMessage;

    static {
        requiredMessage = decode("");
        invalidFieldFormat = decode("");
        missingFieldFormat = decode("");
    }

    // Decodes a string stored XOR-masked with a repeating five-value pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private final List<PaymentMethodInfo> paymentMethods;
    private final PaymentViewModel2 settings;

    PaymentValidator(PaymentViewModel2 settings, List<PaymentMethodInfo> paymentMethods) {
        this.settings = settings;
        this.paymentMethods = paymentMethods;
    }

    /**
     * Always throws, so the first failing check ends validation.
     */
    private void failWithFormat(PaymentConstants method, String format) {
        String message = String.format(format, method.getName());
        throw new IllegalArgumentException(message);
    }

    /**
     * TOKEN and ALIAS are rejected only when no result handler is configured; TOKEN is tested
     * first, so a list containing both reports TOKEN.
     */
    private void checkRequiredMethods(List<PaymentMethodInfo> methods) {
        try {
            if (settings.getResultHandler() == null) {
                if (containsMethod(methods, PaymentConstants.TOKEN)) {
                    failWithFormat(PaymentConstants.TOKEN, invalidFieldFormat);
                }
                if (containsMethod(methods, PaymentConstants.ALIAS)) {
                    failWithFormat(PaymentConstants.ALIAS, invalidFieldFormat);
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Compares with ==, which works because PaymentConstants is an enum. When controlFlag is 0 the
     * whole list is scanned; otherwise only the first entry is examined. An empty list yields
     * false.
     */
    private boolean containsMethod(List<PaymentMethodInfo> methods, PaymentConstants type) {
        int flag = PaymentConstants.controlFlag;
        for (PaymentMethodInfo info : methods) {
            try {
                PaymentConstants method = info.getPaymentMethod();
                if (method == type) {
                    return true;
                }
                if (flag != 0) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * A requested ADDRESS method needs settings.getAddress(); without it, validation fails with
     * the missing-field format.
     */
    private void checkOptionalMethod() {
        try {
            if (settings.getAddress() == null) {
                failWithFormat(PaymentConstants.ADDRESS, missingFieldFormat);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * A requested CONFIG method needs a Google Pay config on the settings.
     */
    private void checkPaymentPresent() {
        try {
            if (settings.getGooglePayConfig() == null) {
                failWithFormat(PaymentConstants.CONFIG, missingFieldFormat);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void validate() {
        try {
            if (paymentMethods != null) {
                // This runs before the card-only shortcut below, so the CONFIG check applies to
                // every non-null list.
                if (containsMethod(paymentMethods, PaymentConstants.CONFIG)) {
                    checkPaymentPresent();
                }
                // Exactly one entry that is a CardInfo2 passes without the ADDRESS, TOKEN/ALIAS or
                // redirect checks.
                if (paymentMethods.size() == 1 && paymentMethods.get(0) instanceof CardInfo2) {
                    return;
                }
                if (containsMethod(paymentMethods, PaymentConstants.ADDRESS)) {
                    checkOptionalMethod();
                }
                checkRequiredMethods(paymentMethods);
                // With controlFlag 0, a non-null list ends here, so the redirect check below runs
                // only when the list is null.
                if (PaymentConstants.controlFlag == 0) {
                    return;
                }
            }

            // Settings that require a redirect are refused with requiredMessage.
            if (settings.isRedirectRequired()) {
                throw new IllegalArgumentException(requiredMessage);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
