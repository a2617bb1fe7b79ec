/*
 * Reads and holds the four arguments a SolviZo screen is opened with: a ScheduleParams and three
 * boolean search flags. fromBundle is the only way to build an instance. It checks each key in
 * turn, throws on the first missing or null required value, and stores what it read in a map that
 * the typed getters cast back out. equals, hashCode and toString work on those four values.
 */
package solvizo.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class SolviZoFragmentArgs implements NavArgs {


    /**
     * Maps argument name to value; after fromBundle returns it always holds all four keys, and the
     * unboxing getters depend on that.
     */
    private final HashMap
            arguments = new HashMap();


    /**
     * Private so every instance goes through fromBundle's checks.
     */
    private SolviZoFragmentArgs() {

    }

    @SuppressWarnings("unchecked")
    public static SolviZoFragmentArgs fromBundle(Bundle bundle) {
        SolviZoFragmentArgs __result = new SolviZoFragmentArgs();
        // Sets the class loader before any read so the Bundle can rebuild the parcelled or
        // serialized ScheduleParams with this app's classes.
        bundle.setClassLoader(SolviZoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("scheduleParams")) {
            // Checks the declared class, not the stored object, so the outcome is the same for
            // every Bundle.
            if (!Parcelable.class.isAssignableFrom(ScheduleParams.class) &&
                    !Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                throw new UnsupportedOperationException(
                        ScheduleParams.class.getName() + " must implement Parcelable or" +
                                " Serializable or must be an Enum.");
            }

            // A value of another type under this key makes this cast throw ClassCastException.
            ScheduleParams scheduleParams =
                    (ScheduleParams) bundle.get("scheduleParams");

            if (scheduleParams == null) {
                throw new IllegalArgumentException(
                        "Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
            }

            __result.arguments.put("scheduleParams", scheduleParams);

        } else {
            throw new IllegalArgumentException(
                    "Required argument \"scheduleParams\" is missing and does not have an android:defaultValue");
        }

        if (bundle.containsKey("isMfkSearch")) {

            // containsKey was checked first, so a missing flag throws instead of defaulting;
            // getBoolean still yields false if the stored value is not a boolean.
            boolean isMfkSearch =
                    bundle.getBoolean("isMfkSearch");

            __result.arguments.put("isMfkSearch", isMfkSearch);

        } else {
            throw new IllegalArgumentException(
                    "Required argument \"isMfkSearch\" is missing and does not have an android:defaultValue");
        }

        if (bundle.containsKey("isLanriMexSearch")) {

            boolean isLanriMexSearch =
                    bundle.getBoolean("isLanriMexSearch");

            __result.arguments.put("isLanriMexSearch", isLanriMexSearch);

        } else {
            throw new IllegalArgumentException(
                    "Required argument \"isLanriMexSearch\" is missing and does not have an android:defaultValue");
        }

        if (bundle.containsKey("isSubscriptionSearch")) {

            boolean isSubscriptionSearch =
                    bundle.getBoolean("isSubscriptionSearch");

            __result.arguments.put("isSubscriptionSearch", isSubscriptionSearch);

        } else {
            throw new IllegalArgumentException(
                    "Required argument \"isSubscriptionSearch\" is missing and does not have an android:defaultValue");
        }

        return __result;

    }


    @SuppressWarnings("unchecked")
    public boolean isMfkSearch() {
        // Unboxes the stored Boolean, which cannot be null because fromBundle put every flag.
        return (boolean) arguments.get("isMfkSearch");

    }

    @SuppressWarnings("unchecked")
    public boolean isLanriMexSearch() {
        return (boolean) arguments.get("isLanriMexSearch");

    }

    @SuppressWarnings("unchecked")
    public boolean isSubscriptionSearch() {
        return (boolean) arguments.get("isSubscriptionSearch");

    }

    @SuppressWarnings("unchecked")
    public ScheduleParams getScheduleParams() {
        return (ScheduleParams) arguments.get("scheduleParams");

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SolviZoFragmentArgs that = (SolviZoFragmentArgs) object;
        if (arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
            return false;
        }
        if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
            return false;
        }
        if (arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
            return false;
        }
        if (isMfkSearch() != that.isMfkSearch()) {
            return false;
        }
        if (arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
            return false;
        }
        if (isLanriMexSearch() != that.isLanriMexSearch()) {
            return false;
        }
        if (arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
            return false;
        }
        return isSubscriptionSearch() == that.isSubscriptionSearch();
    }

    @Override
    public int hashCode() {
        int _result = 1;
        // Example: with scheduleParams hash h and flags true, false, true the steps give 31+h,
        // then 31*(31+h)+1, then 31 times that, then 31 times that plus 1, with int overflow
        // wrapping.
        _result = 31 * _result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
        _result = 31 * _result + (isMfkSearch() ? 1 : 0);
        _result = 31 * _result + (isLanriMexSearch() ? 1 : 0);
        _result = 31 * _result + (isSubscriptionSearch() ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        return "SolviZoFragmentArgs{" +
                "scheduleParams=" + getScheduleParams() +
                ", " + "isMfkSearch=" + isMfkSearch() +
                ", " + "isLanriMexSearch=" + isLanriMexSearch() +
                ", " + "isSubscriptionSearch=" + isSubscriptionSearch() +
                "}";
    }
}
