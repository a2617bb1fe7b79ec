/*
 * Builds navigation actions out of the LanriMex selection screen: an argument-free action to the
 * information bottom sheet, and an action to the station search graph that carries schedule
 * parameters and three search-mode flags. The argument-carrying action keeps its values in a raw
 * HashMap keyed by argument name and turns them into a Bundle only when getArguments is called.
 * isStartedForResult is read but never stored, so it falls back to false throughout. equals,
 * hashCode and toString all work from the argument values plus the action id.
 */
package app.lanrimex;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class LanriMexSelectionFragmentDirections {

    /**
     * No arguments travel with this action, so a plain ActionOnlyNavDirections holding only the
     * action id is enough.
     */
    public static NavDirections actionToInformationBottomSheet() {
        return new ActionOnlyNavDirections(R.id.action_lanriMexSelectionFragment_to_lanriMexInformationBottomSheet);
    }

    /**
     * Throws IllegalArgumentException when scheduleParams is null; the three flags are stored
     * exactly as given.
     */
    public static ActionToStationSearchNavGraph actionToStationSearch(ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch, boolean isSubscriptionSearch) {
        return new ActionToStationSearchNavGraph(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
    }

    public static class ActionToStationSearchNavGraph implements NavDirections {
        /**
         * Maps argument name to boxed value; it is written only in the constructor, so its
         * contents are fixed once the object exists.
         */
        private final HashMap arguments;

        @SuppressWarnings("unchecked")
        private ActionToStationSearchNavGraph(ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch, boolean isSubscriptionSearch) {
            // The null check comes before any put, so a rejected call stores nothing; after it,
            // all four keys are present, which the getters rely on.
            this.arguments = new HashMap();
            if (scheduleParams == null) {
                throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("scheduleParams", scheduleParams);
            this.arguments.put("isMfkSearch", Boolean.valueOf(isMfkSearch));
            this.arguments.put("isLanriMexSearch", Boolean.valueOf(isLanriMexSearch));
            this.arguments.put("isSubscriptionSearch", Boolean.valueOf(isSubscriptionSearch));
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // Each call builds a fresh Bundle; keys missing from the map are left out, except
            // isStartedForResult, which is always written with false as its default.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("isStartedForResult")) {
                __result.putBoolean("isStartedForResult", ((Boolean) this.arguments.get("isStartedForResult")).booleanValue());
            } else {
                __result.putBoolean("isStartedForResult", false);
            }
            if (this.arguments.containsKey("scheduleParams")) {
                ScheduleParams scheduleParams = (ScheduleParams) this.arguments.get("scheduleParams");
                // The type is tested at runtime: Parcelable types and null values go through
                // putParcelable, otherwise Serializable is required, and a type that is neither
                // fails with UnsupportedOperationException.
                if (!Parcelable.class.isAssignableFrom(ScheduleParams.class) && scheduleParams != null) {
                    if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                        __result.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
                    } else {
                        throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }
                } else {
                    __result.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
                }
            }
            if (this.arguments.containsKey("isMfkSearch")) {
                __result.putBoolean("isMfkSearch", ((Boolean) this.arguments.get("isMfkSearch")).booleanValue());
            }
            if (this.arguments.containsKey("isLanriMexSearch")) {
                __result.putBoolean("isLanriMexSearch", ((Boolean) this.arguments.get("isLanriMexSearch")).booleanValue());
            }
            if (this.arguments.containsKey("isSubscriptionSearch")) {
                __result.putBoolean("isSubscriptionSearch", ((Boolean) this.arguments.get("isSubscriptionSearch")).booleanValue());
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Constant for every instance, yet still included in equals, hashCode and toString.
            return R.id.action_lanriMexSelectionFragment_to_station_search_nav_graph;
        }

        public boolean getIsStartedForResult() {
            // Never set by this class; same default as in getArguments
            if (!this.arguments.containsKey("isStartedForResult")) {
                return false;
            }
            return (Boolean) this.arguments.get("isStartedForResult");
        }

        @SuppressWarnings("unchecked")
        public ScheduleParams getScheduleParams() {
            return (ScheduleParams) this.arguments.get("scheduleParams");
        }

        /**
         * The stored Boolean is unboxed directly, relying on the constructor having put this key.
         */
        public boolean getIsMfkSearch() {
            return (Boolean) this.arguments.get("isMfkSearch");
        }

        public boolean getIsLanriMexSearch() {
            return (Boolean) this.arguments.get("isLanriMexSearch");
        }

        public boolean getIsSubscriptionSearch() {
            return (Boolean) this.arguments.get("isSubscriptionSearch");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToStationSearchNavGraph that = (ActionToStationSearchNavGraph) object;
            // An argument matches only when both sides agree on whether its key is present and on
            // its value; isStartedForResult compares through its false default.
            if (this.arguments.containsKey("isStartedForResult") != that.arguments.containsKey("isStartedForResult") || getIsStartedForResult() != that.getIsStartedForResult() || this.arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
                return false;
            }
            // scheduleParams is compared with equals, and two nulls count as equal.
            if (getScheduleParams() != null) {
                if (!getScheduleParams().equals(that.getScheduleParams())) {
                    return false;
                }
            } else if (that.getScheduleParams() != null) {
                return false;
            }
            if (this.arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch") || getIsMfkSearch() != that.getIsMfkSearch() || this.arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch") || getIsLanriMexSearch() != that.getIsLanriMexSearch() || this.arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch") || getIsSubscriptionSearch() != that.getIsSubscriptionSearch() || getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier fold over each argument, then the action id. Example with
            // every flag false and a scheduleParams hash of 0: 31, 961, 29791, 923521, 28629151,
            // and finally 887503681 plus the action id. Larger hashes may wrap around in int
            // arithmetic.
            return ((((((getIsStartedForResult() ? 1 : 0) + 31) * 31 + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0)) * 31 + (getIsMfkSearch() ? 1 : 0)) * 31 + (getIsLanriMexSearch() ? 1 : 0)) * 31 + (getIsSubscriptionSearch() ? 1 : 0)) * 31 + getActionId();
        }

        @Override
        public String toString() {
            // The printed name is fixed text rather than the class name; it shows the action id
            // and every argument value.
            return "ActionLanriMexSelectionFragmentToStationSearchNavGraph(actionId=" + getActionId() + "){isStartedForResult=" + getIsStartedForResult() + ", scheduleParams=" + getScheduleParams() + ", isMfkSearch=" + getIsMfkSearch() + ", isLanriMexSearch=" + getIsLanriMexSearch() + ", isSubscriptionSearch=" + getIsSubscriptionSearch() + "}";
        }
    }
}
