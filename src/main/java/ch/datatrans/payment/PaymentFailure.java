/*
 * Checked exception carrying an error code and a PaymentConstants state, and optionally a hint, a
 * status code and an extra text. The longer constructors build the message by joining reason and
 * details with a separator taken from the static MESSAGES table, and fall back to a fixed entry
 * when both are null. Package setters let later code change the state, reason and details after
 * construction.
 */
package ch.datatrans.payment;

/**
 * Exception for payment errors.
 */
public class PaymentFailure extends Exception {
    private static final String[] MESSAGES;
    static {
        String[] tmp = new String[2];
        int i = -1;
        String s = "";
        String r;
        // The loop runs exactly twice: the first pass (i is -1) stores tmp[0] and sets i to 0, and
        // the second pass stores tmp[1] and leaves.
        while (true) {
            char[] chars = s.toCharArray();
            int j = 0;
            // decodes the string in place, one key per position modulo 5
            if (chars.length > 0) do {
                chars[j] ^= (j % 5 == 0) ? 11 :
                            (j % 5 == 1) ? 103 :
                            (j % 5 == 2) ? 79 :
                            (j % 5 == 3) ? 21 : 108;
            } while (chars.length > ++j);
            r = new String(chars).intern();
            if (i != 0) {
                tmp[0] = r; i = 0; s = ""; continue;
            }
            tmp[1] = r;
            break;
        }
        MESSAGES = tmp;
    }

    private Integer statusCode;
    private String hint;
    private String details;
    private String reason;
    private int    errorCode;
    private PaymentConstants state;
    private String extra;

    /**
     * To create a failure with a raw message.
     */
    public PaymentFailure(String message, int errorCode, PaymentConstants state) {
        // This constructor uses the message as given and leaves hint, status code and extra null.
        super(message);
        this.errorCode = errorCode;
        this.state = state;
    }

    /**
     * To create a failure whose message joins the two given texts.
     */
    public PaymentFailure(String reason,
                   String details,
                   int    errorCode,
                   String hint,
                   Integer statusCode,
                   PaymentConstants    state) {

        // Delegates with a null extra.
        this(reason, details, errorCode, hint, statusCode, state, null);
    }

    PaymentFailure(String reason, String details, int errorCode, String hint,
                   Integer statusCode, PaymentConstants state, String extra) {

        super(joinMessages(reason, details));
        this.errorCode = errorCode;
        this.hint = hint;
        this.statusCode = statusCode;
        this.state = state;
        this.extra = extra;
    }

    /**
     * Picks the message by which texts are present, so the result is never null.
     */
    private static String joinMessages(String s1, String s2) {
        if (s1 != null && s2 != null) {
            // With both present, reason "A" and details "B" give "A" + MESSAGES[1] + "B".
            return s1 + MESSAGES[1] + s2 + "";
        }
        if (s1 != null) {
            return s1;
        }
        if (s2 != null) {
            return s2;
        }
        // When neither text is given, the fixed MESSAGES[0] is used.
        return MESSAGES[0];
    }

    String getExtra() {
        return extra;
    }

    void setState(PaymentConstants state) {
        this.state = state;
    }

    void setReason(String reason) {
        this.reason = reason;
    }
    
    void setDetails(String details) {
        this.details = details;
    }

    /**
     * Gets the error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Gets the transaction failure state.
     */
    public PaymentConstants getState() {
        return state;
    }
}
