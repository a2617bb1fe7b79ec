/*
 * Reads the station list fragment's two required string arguments, resultKey and dataKey, from a
 * navigation Bundle into an internal map. fromBundle is the only way to build an instance, and it
 * rejects a Bundle where either key is missing or null, so both getters return non-null strings.
 * equals, hashCode and toString all work over these same two values.
 */
package app.stationlist;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StationListFragmentArgs implements NavArgs {
    /**
     * Map keyed by argument name; fromBundle fills both entries before it returns an instance.
     */
    private final HashMap arguments = new HashMap();

    private StationListFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static StationListFragmentArgs fromBundle(Bundle bundle) {
        StationListFragmentArgs __result = new StationListFragmentArgs();
        // Sets the Bundle's class loader to this class's before any value is read.
        bundle.setClassLoader(StationListFragmentArgs.class.getClassLoader());
        // resultKey is checked first, so a Bundle missing both keys reports resultKey in the
        // exception.
        if (bundle.containsKey("resultKey")) {
            String resultKey;
            resultKey = bundle.getString("resultKey");
            if (resultKey == null) {
                throw new IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("resultKey", resultKey);
        } else {
            throw new IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("dataKey")) {
            String dataKey;
            dataKey = bundle.getString("dataKey");
            if (dataKey == null) {
                throw new IllegalArgumentException("Argument \"dataKey\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("dataKey", dataKey);
        } else {
            throw new IllegalArgumentException("Required argument \"dataKey\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getDataKey() {
        return (String) arguments.get("dataKey");
    }

    public String getResultKey() {
        return (String) arguments.get("resultKey");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        StationListFragmentArgs that = (StationListFragmentArgs) object;
        // Each key is compared first by presence and then by value, with a null value counted
        // equal only to another null.
        if (arguments.containsKey("resultKey") != that.arguments.containsKey("resultKey")) {
            return false;
        }
        if (getResultKey() != null ? !getResultKey().equals(that.getResultKey()) : that.getResultKey() != null) {
            return false;
        }
        if (arguments.containsKey("dataKey") != that.arguments.containsKey("dataKey")) {
            return false;
        }
        if (getDataKey() != null ? !getDataKey().equals(that.getDataKey()) : that.getDataKey() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: resultKey "a" (hash 97) and dataKey null give 31*1+97 = 128, then 31*128+0 =
        // 3968; two nulls give 961.
        result = 31 * result + (getResultKey() != null ? getResultKey().hashCode() : 0);
        result = 31 * result + (getDataKey() != null ? getDataKey().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces, for example, StationListFragmentArgs{resultKey=a, dataKey=b}.
        return "StationListFragmentArgs{"
                + "resultKey=" + getResultKey()
                + ", dataKey=" + getDataKey()
                + "}";
    }
}
