/*
 * Builds the navigation directions that leave the subscription overview screen. One factory
 * returns an action with no arguments to the subscription selection graph. The other returns
 * ActionToStationSearch, which keeps scheduleParams and three search flags in a map and writes
 * them into a Bundle when getArguments is called. Navigation reads getActionId and getArguments,
 * while equals, hashCode and toString work over the same argument set.
 */
package app.subscription.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class SubscriptionOverviewFragmentDirections {

    /**
     * scheduleParams must be non-null, or construction throws IllegalArgumentException; the three
     * flags are stored as given.
     */
    public static ActionToStationSearch actionToStationSearch(ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch, boolean isSubscriptionSearch) {
        return new ActionToStationSearch(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
    }

    /**
     * Carries only the destination's resource id; no arguments are sent.
     */
    public static NavDirections actionToSubscriptionSelectionNavGraph() {
        return new ActionOnlyNavDirections(R.id.action_subscriptionOverviewFragment_to_subscription_selection_nav_graph);
    }

    public static class ActionToStationSearch implements NavDirections {

        /**
         * Raw map keyed by argument name, holding boxed values. The constructor stores every key
         * except isStartedForResult, so that getter is the only one that checks containsKey before
         * unboxing.
         */
        private final HashMap arguments = new HashMap<>();

        private ActionToStationSearch(ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch, boolean isSubscriptionSearch) {
            // Rejects null here so getArguments and equals can rely on a stored ScheduleParams.
            if (scheduleParams == null) {
                throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("scheduleParams", scheduleParams);
            this.arguments.put("isMfkSearch", isMfkSearch);
            this.arguments.put("isLanriMexSearch", isLanriMexSearch);
            this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            // No code in this class stores isStartedForResult, so the bundle receives the default
            // false.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("isStartedForResult")) {
                boolean isStartedForResult = (boolean) this.arguments.get("isStartedForResult");
                __result.putBoolean("isStartedForResult", isStartedForResult);
            } else {
                __result.putBoolean("isStartedForResult", false);
            }
            if (this.arguments.containsKey("scheduleParams")) {
                ScheduleParams scheduleParams = (ScheduleParams) this.arguments.get("scheduleParams");
                // Picks the Bundle method from the declared type of ScheduleParams: Parcelable
                // first, then Serializable. A null value also takes the Parcelable path, and a
                // type that is neither throws UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
                    __result.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
                } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                    __result.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
                } else {
                    throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // The constructor always stores the three flags, so each of these branches copies its
            // value.
            if (this.arguments.containsKey("isMfkSearch")) {
                boolean isMfkSearch = (boolean) this.arguments.get("isMfkSearch");
                __result.putBoolean("isMfkSearch", isMfkSearch);
            }
            if (this.arguments.containsKey("isLanriMexSearch")) {
                boolean isLanriMexSearch = (boolean) this.arguments.get("isLanriMexSearch");
                __result.putBoolean("isLanriMexSearch", isLanriMexSearch);
            }
            if (this.arguments.containsKey("isSubscriptionSearch")) {
                boolean isSubscriptionSearch = (boolean) this.arguments.get("isSubscriptionSearch");
                __result.putBoolean("isSubscriptionSearch", isSubscriptionSearch);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of the action that leads to the station search graph.
            return R.id.action_subscriptionOverviewFragment_to_station_search_nav_graph;
        }

        public boolean isMfkSearch() {
            return (boolean) this.arguments.get("isMfkSearch");
        }

        /**
         * Returns false when the key is absent, which matches the value getArguments writes.
         */
        public boolean isStartedForResult() {
            return this.arguments.containsKey("isStartedForResult") && (boolean) this.arguments.get("isStartedForResult");
        }

        public boolean isLanriMexSearch() {
            return (boolean) this.arguments.get("isLanriMexSearch");
        }

        public boolean isSubscriptionSearch() {
            return (boolean) this.arguments.get("isSubscriptionSearch");
        }

        public ScheduleParams getScheduleParams() {
            return (ScheduleParams) this.arguments.get("scheduleParams");
        }

        /**
         * Two actions are equal only when each argument has the same presence and value in both
         * maps and the action ids match. scheduleParams is compared null-safely through its own
         * equals.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionToStationSearch that = (ActionToStationSearch) object;
            if (this.arguments.containsKey("isStartedForResult") != that.arguments.containsKey("isStartedForResult")) {
                return false;
            }
            if (isStartedForResult() != that.isStartedForResult()) {
                return false;
            }
            if (this.arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
                return false;
            }
            if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
                return false;
            }
            if (this.arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
                return false;
            }
            if (isMfkSearch() != that.isMfkSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
                return false;
            }
            if (isLanriMexSearch() != that.isLanriMexSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
                return false;
            }
            if (isSubscriptionSearch() != that.isSubscriptionSearch()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            // Applies the 31-based hash to the same values equals checks, counting each boolean as
            // 1 or 0. With isStartedForResult false, the first step gives 31*1 + 0 = 31.
            int result = 1;
            result = 31 * result + (isStartedForResult() ? 1 : 0);
            result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
            result = 31 * result + (isMfkSearch() ? 1 : 0);
            result = 31 * result + (isLanriMexSearch() ? 1 : 0);
            result = 31 * result + (isSubscriptionSearch() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Labels the output with the full action name and id, followed by every argument,
            // including the defaulted isStartedForResult.
            return "ActionSubscriptionOverviewFragmentToStationSearchNavGraph(actionId=" + getActionId() + "){"
                    + "isStartedForResult=" + isStartedForResult()
                    + ", scheduleParams=" + getScheduleParams()
                    + ", isMfkSearch=" + isMfkSearch()
                    + ", isLanriMexSearch=" + isLanriMexSearch()
                    + ", isSubscriptionSearch=" + isSubscriptionSearch()
                    + "}";
        }
    }
}
