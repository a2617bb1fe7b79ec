package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A factory for GooglePayConfig objects.
 */
final class GooglePayConfigCreator implements Parcelable.Creator<GooglePayConfig> {

    /**
     * Creates a GooglePayConfig from the parcel.
     * 
     * @param parcel a parcel with marshalled data.
     * @return a config instance, not null.
     */
    @Override
    public GooglePayConfig createFromParcel(Parcel parcel) {
        return new GooglePayConfig(parcel);
    }

    /**
     * Creates an array of the given size.
     */
    @Override
    public GooglePayConfig[] newArray(int count) {
        return new GooglePayConfig[count];
    }

}
