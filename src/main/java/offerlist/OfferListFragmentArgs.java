/*
 * Reads the offer list's three navigation arguments out of a Bundle into a map and exposes them
 * through typed getters. fromBundle checks the keys in the order trip, productFavorite, searchDate
 * and throws IllegalArgumentException on the first one that is missing. Trip and productFavorite
 * may hold null, but a null searchDate is refused. Equality, hash and text form are all built from
 * the three stored values.
 */
package offerlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.hafas.tripV2.Trip;
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class OfferListFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names; fromBundle stores all three before returning, so every key is
     * present on a returned instance, even when its value is null.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from fromBundle.
     */
    private OfferListFragmentArgs() {
    }

    public static OfferListFragmentArgs fromBundle(Bundle bundle) {
        OfferListFragmentArgs offerListFragmentArgs = new OfferListFragmentArgs();
        // The class loader is set so that Parcelable or Serializable values can be rebuilt with
        // the app's classes when they are read.
        bundle.setClassLoader(OfferListFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("trip")) {
            throw new IllegalArgumentException("Required argument \"trip\" is missing and does not have an android:defaultValue");
        }
        // Trip must be Parcelable or Serializable to be read. Otherwise
        // UnsupportedOperationException is thrown at the end of the method, after the missing-key
        // check has already passed.
        if (Parcelable.class.isAssignableFrom(Trip.class) || Serializable.class.isAssignableFrom(Trip.class)) {
            // A present key that holds null is accepted here and stored as null.
            Trip trip = (Trip) bundle.get("trip");
            offerListFragmentArgs.arguments.put("trip", trip);
            if (!bundle.containsKey("productFavorite")) {
                throw new IllegalArgumentException("Required argument \"productFavorite\" is missing and does not have an android:defaultValue");
            }
            if (Parcelable.class.isAssignableFrom(ProductFavorite.class) || Serializable.class.isAssignableFrom(ProductFavorite.class)) {
                ProductFavorite productFavorite = (ProductFavorite) bundle.get("productFavorite");
                offerListFragmentArgs.arguments.put("productFavorite", productFavorite);
                if (!bundle.containsKey("searchDate")) {
                    throw new IllegalArgumentException("Required argument \"searchDate\" is missing and does not have an android:defaultValue");
                }
                // java.util.Date is Serializable, so this check passes and execution reaches the
                // read below.
                if (!Parcelable.class.isAssignableFrom(Date.class) && !Serializable.class.isAssignableFrom(Date.class)) {
                    throw new UnsupportedOperationException(Date.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
                Date date = (Date) bundle.get("searchDate");
                // A present searchDate key holding null is refused, unlike trip and
                // productFavorite.
                if (date == null) {
                    throw new IllegalArgumentException("Argument \"searchDate\" is marked as non-null but was passed a null value.");
                }
                offerListFragmentArgs.arguments.put("searchDate", date);
                return offerListFragmentArgs;
            }
            throw new UnsupportedOperationException(ProductFavorite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new UnsupportedOperationException(Trip.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }

    public ProductFavorite getProductFavorite() {
        return (ProductFavorite) this.arguments.get("productFavorite");
    }

    public Date getSearchDate() {
        return (Date) this.arguments.get("searchDate");
    }

    public Trip getTrip() {
        return (Trip) this.arguments.get("trip");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Instances are equal only if they have the same runtime class. Each argument must be
        // present in both or in neither, and then equal by value, with null matching null.
        if (obj != null && getClass() == obj.getClass()) {
            OfferListFragmentArgs offerListFragmentArgs = (OfferListFragmentArgs) obj;
            if (this.arguments.containsKey("trip") != offerListFragmentArgs.arguments.containsKey("trip")) {
                return false;
            }
            if (getTrip() == null ? offerListFragmentArgs.getTrip() != null : !getTrip().equals(offerListFragmentArgs.getTrip())) {
                return false;
            }
            if (this.arguments.containsKey("productFavorite") != offerListFragmentArgs.arguments.containsKey("productFavorite")) {
                return false;
            }
            if (getProductFavorite() == null ? offerListFragmentArgs.getProductFavorite() != null : !getProductFavorite().equals(offerListFragmentArgs.getProductFavorite())) {
                return false;
            }
            if (this.arguments.containsKey("searchDate") != offerListFragmentArgs.arguments.containsKey("searchDate")) {
                return false;
            }
            return getSearchDate() == null ? offerListFragmentArgs.getSearchDate() == null : getSearchDate().equals(offerListFragmentArgs.getSearchDate());
        }
        return false;
    }

    public int hashCode() {
        // Starts from 1 like a usual 31-based hash, with int overflow wrapping silently. With all
        // values null the result is ((0+31)*31+0)*31+0 = 29791; a trip hash of 2 alone gives
        // (2+31)*31*31 = 31713.
        return (((((getTrip() != null ? getTrip().hashCode() : 0) + 31) * 31) + (getProductFavorite() != null ? getProductFavorite().hashCode() : 0)) * 31) + (getSearchDate() != null ? getSearchDate().hashCode() : 0);
    }

    public String toString() {
        // Each value prints through its own toString, and a null value prints as "null".
        return "OfferListFragmentArgs{trip=" + getTrip() + ", productFavorite=" + getProductFavorite() + ", searchDate=" + getSearchDate() + "}";
    }
}
