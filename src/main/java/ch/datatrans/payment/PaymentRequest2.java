/*
 * Holds optional payment request fields that are set through setters and turns them into request
 * parameters. addFields validates the shared config and logs the fields that belong to a phase. It
 * picks them by mapping the phase ordinal through StatusMapping.METHOD_TYPE_CASES. addParams lets
 * the config write its own parameters, then adds each non-null field under its key. Config must
 * therefore be set before either method is called.
 */
package ch.datatrans.payment;

import java.util.Map;


public class PaymentRequest2 {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),};
    /**
     * checkConfig and addParams both dereference this without a null check.
     */
    private PaymentParams config;
    private ExpiryDate expiryDate;
    private String additionalParams;
    private String currency;
    private String notifyError;
    private String cancelUrl;
    private String language;
    private String customerEmail;
    private String alias;
    private String aliasSignature;

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int mask = position == 0 ? 105 : position == 1 ? 26 : position == 2 ? 114 : position == 3 ? 27 : 106;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Passes the value to DebugLog with the simple class name, the field key and the phase.
     */
    private void logEvent(Object value, String field, PaymentConstants phase) {
        DebugLog.log(value, getClass().getSimpleName(), field, phase);
    }

    /**
     * Nulls are skipped, so unset fields stay out of the map and any existing entry under the key
     * is left as it was.
     */
    private void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private void checkConfig(PaymentConstants phase) {
        String field = strings[10];
        logEvent(config, field, phase);
        // Validation is handed to PaymentParams for the given phase, and what counts as missing is
        // decided there.
        config.checkRequired(phase);
        return;
    }

    void addFields(PaymentConstants phase) {
        int flag = PaymentConstants.controlFlag;

        // The table turns the phase ordinal into a case number. A phase mapped to anything other
        // than 1 through 4 reaches the default and throws.
        switch (StatusMapping.METHOD_TYPE_CASES[phase.ordinal()]) {

            case 1:
                checkConfig(phase);
                logEvent(expiryDate, strings[5], phase);
                logEvent(customerEmail, strings[3], phase);
                logEvent(alias, strings[7], phase);
                // With controlFlag zero each case stops after its own logging. Any other value
                // falls through into the later cases and finally into the default, which throws.
                if (flag == 0) {
                    break;
                }

            case 2:
                checkConfig(phase);
                logEvent(expiryDate, strings[5], phase);
                logEvent(currency, strings[1], phase);
                logEvent(notifyError, strings[9], phase);
                logEvent(language, strings[4], phase);
                logEvent(customerEmail, strings[3], phase);
                logEvent(aliasSignature, strings[8], phase);
                if (flag == 0) {
                    break;
                }

            case 3:
                checkConfig(phase);
                logEvent(expiryDate, strings[5], phase);
                if (flag == 0) {
                    break;
                }

            case 4:
                checkConfig(phase);
                logEvent(currency, strings[1], phase);
                if (flag == 0) {
                    break;
                }

            default:
                // The phase name is appended to the message, so the rejected phase can be
                // identified.
                throw new UnsupportedOperationException(strings[11] + phase.getName());
        }

        return;
    }

    protected void addParams(Map<String, String> params) {
        // The config writes its parameters first, with strings[0] as its extra argument. The puts
        // below overwrite any of its entries that use the same keys.
        config.addParams(params, strings[0]);
        String pe = strings[5];
        // A missing ExpiryDate gives null here, and putIfNotNull then leaves the key out.
        String obj = this.expiryDate != null ? this.expiryDate.getValue() : null;
        putIfNotNull(params, pe, obj);
        putIfNotNull(params, strings[2], this.additionalParams);
        putIfNotNull(params, strings[1], this.currency);
        putIfNotNull(params, strings[9], this.notifyError);
        putIfNotNull(params, strings[6], this.cancelUrl);
        putIfNotNull(params, strings[4], this.language);
        putIfNotNull(params, strings[3], this.customerEmail);
        putIfNotNull(params, strings[7], this.alias);
        putIfNotNull(params, strings[8], this.aliasSignature);
    }

    public void setConfig(PaymentParams config) {
        this.config = config;
    }

    public void setExpiryDate(ExpiryDate expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setAddParams(String addParams) {
        this.additionalParams = addParams;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyError(String notifyError) {
        this.notifyError = notifyError;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasSignature(String aliasSignature) {
        this.aliasSignature = aliasSignature;
    }
}
