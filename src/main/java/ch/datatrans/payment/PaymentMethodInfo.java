/*
 * Serializable, cloneable wrapper around one PaymentConstants value, which Gson maps to the JSON
 * key paymentMethod. The constructor rejects null.
 */
package ch.datatrans.payment;

import java.io.Serializable;

public class PaymentMethodInfo implements Serializable, Cloneable {
    public static boolean debugMode;
    @com.google.gson.annotations.SerializedName("paymentMethod")
    private PaymentConstants paymentMethod;
    /**
     * Message used when the constructor receives null.
     */
    private static final String nullArgMessage;

    /**
     * Throws IllegalArgumentException with nullArgMessage for null, so objects built here always
     * hold a method.
     */
    public PaymentMethodInfo(PaymentConstants paymentConstants) throws IllegalArgumentException {
        if (paymentConstants == null) {
            throw new IllegalArgumentException(nullArgMessage);
        }
        this.paymentMethod = paymentConstants;
    }

    /**
     * Shallow copy via Object.clone, so the copy shares the same PaymentConstants reference.
     * Because the class implements Cloneable, CloneNotSupportedException is not expected and is
     * wrapped in Error.
     */
    @Override
    public PaymentMethodInfo clone() {
        try {
            return (PaymentMethodInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    public PaymentConstants getPaymentMethod() {
        return this.paymentMethod;
    }

    // XOR-decodes the null argument message
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int index = pos;
                while (true) {
                    char ch = chars[pos];
                    int mod = index % 5;
                    // Starts at 2 and is replaced for every remainder except 2, giving the cycle
                    // 21, 30, 2, 126, 83 for index mod 5.
                    int key = 2;
                    if (mod != 0) {
                        if (mod != 1) {
                            if (mod != 2) {
                                key = mod != 3 ? 83 : 126;
                            }
                        } else {
                            key = 30;
                        }
                    } else {
                        key = 21;
                    }
                    chars[pos] = (char) (ch ^ key);
                    index++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = index;
            } while (length > pos);
        }
        nullArgMessage = new String(chars).intern();
    }
}
