/*
 * Reads the check-in ticket screen's navigation arguments from a Bundle into a map keyed by
 * argument name and exposes them through typed getters. fromBundle is the only way to build an
 * instance, so toolbarUpIcon is always required and handleDrateRio is always present. Value-based
 * equals and hashCode let two instances with the same arguments compare equal.
 */
package ch.bls.vbe.features.zalririx.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CheckInTicketFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to boxed value. After fromBundle both keys are present, so the
     * unboxing getters never see null.
     */
    private final HashMap values = new HashMap();

    private CheckInTicketFragmentArgs() {
    }

    @NonNull
    public static CheckInTicketFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CheckInTicketFragmentArgs __result = new CheckInTicketFragmentArgs();
        bundle.setClassLoader(CheckInTicketFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("toolbarUpIcon")) {
            int toolbarUpIcon;
            toolbarUpIcon = bundle.getInt("toolbarUpIcon");
            __result.values.put("toolbarUpIcon", toolbarUpIcon);
        } else {
            // A bundle without toolbarUpIcon fails here, and no instance is returned.
            throw new IllegalArgumentException("Required argument \"toolbarUpIcon\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("handleDrateRio")) {
            boolean handleDrateRio;
            handleDrateRio = bundle.getBoolean("handleDrateRio");
            __result.values.put("handleDrateRio", handleDrateRio);
        } else {
            // A missing handleDrateRio defaults to true.
            __result.values.put("handleDrateRio", true);
        }
        return __result;
    }

    public boolean isHandleDrateRio() {
        return (boolean) values.get("handleDrateRio");
    }

    @SuppressWarnings("unchecked")
    public int getToolbarUpIcon() {
        return (int) values.get("toolbarUpIcon");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CheckInTicketFragmentArgs that = (CheckInTicketFragmentArgs) object;
        // Compares presence first and then value, for each key in turn.
        if (values.containsKey("toolbarUpIcon") != that.values.containsKey("toolbarUpIcon")) {
            return false;
        }
        if (getToolbarUpIcon() != that.getToolbarUpIcon()) {
            return false;
        }
        if (values.containsKey("handleDrateRio") != that.values.containsKey("handleDrateRio")) {
            return false;
        }
        if (isHandleDrateRio() != that.isHandleDrateRio()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: toolbarUpIcon 5 and handleDrateRio true give 31 * (31 + 5) + 1 = 1117.
        result = 31 * result + (getToolbarUpIcon());
        result = 31 * result + (isHandleDrateRio() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Example output: CheckInTicketFragmentArgs{toolbarUpIcon=5, handleDrateRio=true}.
        return "CheckInTicketFragmentArgs{"
                + "toolbarUpIcon=" + getToolbarUpIcon()
                + ", handleDrateRio=" + isHandleDrateRio()
                + "}";
    }
}
