package ch.datatrans.payment;

/**
 * The payment method types and the other kinds the SDK switches on. The codes are the Datatrans
 * method codes (VIS, ECA, AMX, PFC, TWI, REK) where the app names them; the other kinds have none.
 */
public enum PaymentConstants {
    VISA("VIS"),
    MASTERCARD("ECA"),
    AMEX("AMX"),
    POSTFINANCE_CARD("PFC"),
    TWINT("TWI"),
    REKA("REK"),
    ALIAS(null),
    REDIRECT(null),
    PAYMENT_AUTH(null),
    TOKEN(null),
    ADDRESS(null),
    CONFIG(null),
    CARD(null),
    WALLET(null),
    BANK_TRANSFER(null),
    INVOICE(null),
    THREE_DS_FLAG(null),
    REGISTER_ALIAS(null),
    CALLBACK_FLAG(null),
    SHIPPING_FLAG(null),
    CLIENT_FLAG(null),
    APP_PAYMENT(null),
    DEFAULT_STATUS(null),
    TYPE_WITH_ERROR_URL(null),
    TYPE_WITH_PARAM_WRITER(null),
    TYPE_WITH_SESSION_ID(null),
    H(null),
    O(null),
    P(null),
    Masked(null),
    Alias(null),
    Plain(null),
    Mpe(null);

    /** Always 0; the code tests it to end its branches. */
    static int controlFlag;

    private final String code;

    PaymentConstants(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name();
    }

    public String getLabel() {
        return code;
    }

    int getLabelLength() {
        return 0;
    }

    boolean isExtended() {
        return false;
    }

    int getId() {
        return ordinal();
    }

    String getKey() {
        return code;
    }

    public static PaymentConstants fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (PaymentConstants value : values()) {
            if (code.equals(value.code)) {
                return value;
            }
        }
        return null;
    }
}
