/*
 * Parcelable.Creator that rebuilds Payment objects through Payment's Parcel constructor and
 * allocates Payment arrays of the requested size.
 */
package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentCreator implements Parcelable.Creator<Payment> {
    @Override // android.os.Parcelable.Creator
    public Payment createFromParcel(Parcel parcel) {
        return new Payment(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Payment[] newArray(int i) {
        return new Payment[i];
    }
}
