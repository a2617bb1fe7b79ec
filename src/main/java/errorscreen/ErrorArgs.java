package errorscreen;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of calsaRaMobileErrorFragment: the message to show, a string resource passed
 * under "error" (CalsaRaMobileBaseFragment puts ActivationError.code there). Only fromBundle
 * creates instances, so the key is always present.
 */
public class ErrorArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private ErrorArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ErrorArgs fromBundle(@NonNull Bundle bundle) {
        ErrorArgs __result = new ErrorArgs();
        bundle.setClassLoader(ErrorArgs.class.getClassLoader());
        if (bundle.containsKey("error")) {
            int error;
            error = bundle.getInt("error");
            __result.arguments.put("error", error);
        } else {
            throw new IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /** The string resource of the message, as passed under "error". */
    public int getErrorMessageRes() {
        return (int) arguments.get("error");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ErrorArgs that = (ErrorArgs) object;
        if (arguments.containsKey("error") != that.arguments.containsKey("error")) {
            return false;
        }
        if (getErrorMessageRes() != that.getErrorMessageRes()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getErrorMessageRes();
        return result;
    }

    @Override
    public String toString() {
        return "ErrorArgs{"
                + "error=" + getErrorMessageRes()
                + "}";
    }
}
