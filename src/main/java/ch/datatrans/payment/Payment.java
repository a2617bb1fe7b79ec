/*
 * Holds an immutable payment and carries it across a Parcel. The Parcel constructor reads the
 * fields in the order writeToParcel writes them. Encoding reads the fields through the package
 * getters; some pairs of getters return the same field.
 */
package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment to process: merchant id, reference number, currency, amount in the currency's smallest
 * unit and the merchant's signature.
 */
public class Payment implements Parcelable, Cloneable {
    public static final Parcelable.Creator<Payment> CREATOR = new PaymentCreator();

    private final String merchantId;
    private final String refno;
    private final String currencyCode;
    private final int amount;
    private final String sign;

    public Payment(String merchantId, String refno, String currencyCode, int amount, String sign) {
        this.merchantId = merchantId;
        this.refno = refno;
        this.currencyCode = currencyCode;
        this.amount = amount;
        this.sign = sign;
    }

    Payment(Parcel parcel) {
        // The order is merchantId, refno, currencyCode, amount, sign, as written by writeToParcel;
        // changing either side alone mixes up the fields.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
    }

    String getTransactionId() {
        return merchantId;
    }

    String getRefno() {
        return refno;
    }

    /**
     * Returns refno, the same value as getRefno.
     */
    String getReference() {
        return refno;
    }

    String getCurrencyCode() {
        return currencyCode;
    }

    String getCurrency() {
        // Returns currencyCode, the same value as getCurrencyCode.
        return currencyCode;
    }

    public int getAmount() {
        return amount;
    }

    String getSecondaryReference() {
        return sign;
    }

    @Override
    public Payment clone() {
        try {
            // The fields are strings and an int, so the shallow copy shares nothing that can
            // change.
            return (Payment) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable.
            throw new Error(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(refno);
        dest.writeString(currencyCode);
        dest.writeInt(amount);
        dest.writeString(sign);
    }
}
