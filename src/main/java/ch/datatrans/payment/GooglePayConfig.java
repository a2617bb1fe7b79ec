/*
 * Carries Google Pay settings across a Parcel: the merchant name and the accepted card networks.
 * The card networks are written as their enum names and rebuilt into a fresh list when read.
 */
package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The Google Pay settings of a payment: the merchant name shown and the card networks accepted. */
public class GooglePayConfig implements Parcelable {
    public static final Parcelable.Creator<GooglePayConfig> CREATOR = new GooglePayConfigCreator();

    private final String merchantName;
    private final List<PaymentConstants> cardNetworks;

    GooglePayConfig(Parcel parcel) {
        merchantName = parcel.readString();
        cardNetworks = new ArrayList<>();
        // valueOf throws IllegalArgumentException for a name that PaymentConstants does not
        // declare.
        for (String name : parcel.createStringArrayList()) {
            cardNetworks.add(PaymentConstants.valueOf(name));
        }
    }

    String getMerchantName() {
        return merchantName;
    }

    List<PaymentConstants> getCardNetworks() {
        return cardNetworks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantName);
        // Written in the order the Parcel constructor reads: the name first, then the list of
        // network names.
        ArrayList<String> names = new ArrayList<>();
        for (PaymentConstants network : cardNetworks) {
            names.add(network.name());
        }
        dest.writeStringList(names);
    }
}
