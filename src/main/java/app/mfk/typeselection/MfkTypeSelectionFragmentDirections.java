/*
 * Builds the navigation actions that leave the MfkTypeSelection screen. Two actions carry a
 * ScheduleParams and three search flags, toward the station-search graph and the MFK-selection
 * graph; a third action carries no arguments. Each argument-carrying action keeps its values in a
 * private map filled only by its constructor and turns them into a Bundle in getArguments. It
 * derives equals, hashCode and toString from its getters and action id. Callers get actions only
 * through the static factory methods, because the constructors are private.
 */
package app.mfk.typeselection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.features.station.search.ScheduleParams;

import java.io.Serializable;
import java.util.HashMap;

public class MfkTypeSelectionFragmentDirections {

    /**
     * Passes the four values straight to the private constructor, so a null scheduleParams
     * surfaces here as IllegalArgumentException.
     */
    public static ActionToStationSearchNavGraph actionMfkTypeSelectionFragmentToStationSearchNavGraph(
            ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
            boolean isSubscriptionSearch) {
        return new ActionToStationSearchNavGraph(scheduleParams, isMfkSearch, isLanriMexSearch,
                isSubscriptionSearch);
    }

    /**
     * Takes the same inputs as the station-search action but yields a direction with its own
     * action id and no isStartedForResult argument.
     */
    public static ActionToMfkSelectionNavGraph actionMfkTypeSelectionFragmentToMfkSelectionNavGraph(
            ScheduleParams scheduleParams, boolean isMfkSearch, boolean isLanriMexSearch,
            boolean isSubscriptionSearch) {
        return new ActionToMfkSelectionNavGraph(scheduleParams, isMfkSearch, isLanriMexSearch, isSubscriptionSearch);
    }

    /**
     * There are no arguments to carry, so an ActionOnlyNavDirections holding only the action id is
     * enough; its argument Bundle is empty.
     */
    public static NavDirections actionMfkTypeSelectionFragmentToMfkInformationBottomSheet() {
        return new ActionOnlyNavDirections(R.id.action_mfkTypeSelectionFragment_to_mfkInformationBottomSheet);
    }

    public static class ActionToStationSearchNavGraph implements NavDirections {
        /**
         * Raw map from argument name to boxed value. The constructor puts all four of its keys,
         * and isStartedForResult is never put, since nothing else writes to the map.
         */
        private final HashMap arguments = new HashMap();

        private ActionToStationSearchNavGraph(ScheduleParams scheduleParams, boolean isMfkSearch,
                                              boolean isLanriMexSearch, boolean isSubscriptionSearch) {
            // Rejecting null here means getArguments() and the getters always find a non-null scheduleParams.
            if (scheduleParams == null) {
                throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("scheduleParams", scheduleParams);
            // Booleans are autoboxed into the map and unboxed by the getters, which would throw
            // NullPointerException for an absent key; the constructor never leaves one absent.
            this.arguments.put("isMfkSearch", isMfkSearch);
            this.arguments.put("isLanriMexSearch", isLanriMexSearch);
            this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Unlike the other keys, isStartedForResult goes into the Bundle even when it is
            // missing from the map, so the destination always finds it, here as false.
            if (this.arguments.containsKey("isStartedForResult")) {
                boolean isStartedForResult = (boolean) this.arguments.get("isStartedForResult");
                __result.putBoolean("isStartedForResult", isStartedForResult);
            } else {
                __result.putBoolean("isStartedForResult", false);
            }
            if (this.arguments.containsKey("scheduleParams")) {
                ScheduleParams scheduleParams = (ScheduleParams) this.arguments.get("scheduleParams");
                // The choice rests on ScheduleParams' declared type. A Parcelable type is stored
                // with putParcelable, otherwise a Serializable one with putSerializable, otherwise
                // the call throws. The null test never holds, because the constructor rejects
                // null.
                if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
                    __result.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
                } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                    // Reached only when ScheduleParams is Serializable but not Parcelable.
                    __result.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
                } else {
                    throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Each flag is copied under its own name; because the constructor always fills them,
            // these checks always pass.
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
            // Constant id from the generated R class; equals and hashCode both include it.
            return R.id.action_mfkTypeSelectionFragment_to_station_search_nav_graph;
        }

        public boolean getIsStartedForResult() {
            // Not set by the constructor; defaults to false as in getArguments().
            if (!this.arguments.containsKey("isStartedForResult")) {
                return false;
            }
            return (boolean) this.arguments.get("isStartedForResult");
        }

        public ScheduleParams getScheduleParams() {
            // Returns the stored object itself, so changes to it also show up in later
            // getArguments Bundles.
            return (ScheduleParams) this.arguments.get("scheduleParams");
        }

        public boolean getIsMfkSearch() {
            return (boolean) this.arguments.get("isMfkSearch");
        }

        public boolean getIsLanriMexSearch() {
            return (boolean) this.arguments.get("isLanriMexSearch");
        }

        public boolean getIsSubscriptionSearch() {
            return (boolean) this.arguments.get("isSubscriptionSearch");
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
            // Each argument is compared first by key presence and then by value. For
            // isStartedForResult both sides lack the key and read false, so this pair never
            // decides the result.
            if (this.arguments.containsKey("isStartedForResult") != that.arguments.containsKey("isStartedForResult")) {
                return false;
            }
            if (getIsStartedForResult() != that.getIsStartedForResult()) {
                return false;
            }
            if (this.arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
                return false;
            }
            // Null-safe comparison that delegates to ScheduleParams.equals. As constructed both
            // sides are non-null, so the result depends on that class's equals.
            if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
                return false;
            }
            if (this.arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
                return false;
            }
            // Flags compare as unboxed booleans; both getters unbox, so they rely on the
            // constructor having put the key.
            if (getIsMfkSearch() != that.getIsMfkSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
                return false;
            }
            if (getIsLanriMexSearch() != that.getIsLanriMexSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
                return false;
            }
            if (getIsSubscriptionSearch() != that.getIsSubscriptionSearch()) {
                return false;
            }
            // Action ids are constant per class and getClass has already matched, so this
            // comparison never fails on its own.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Worked example: with all flags false, params hash p and action id a, the fold gives
            // 887503681 + 923521*p + a, where the constant is 31^6, wrapping on int overflow.
            result = 31 * result + (getIsStartedForResult() ? 1 : 0);
            result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
            result = 31 * result + (getIsMfkSearch() ? 1 : 0);
            result = 31 * result + (getIsLanriMexSearch() ? 1 : 0);
            result = 31 * result + (getIsSubscriptionSearch() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Reads through the getters, so the output shows isStartedForResult as false even
            // though the map lacks that key.
            return "ActionMfkTypeSelectionFragmentToStationSearchNavGraph(actionId="
                    + getActionId()
                    + "){"
                    + "isStartedForResult=" + getIsStartedForResult()
                    + ", scheduleParams=" + getScheduleParams()
                    + ", isMfkSearch=" + getIsMfkSearch()
                    + ", isLanriMexSearch=" + getIsLanriMexSearch()
                    + ", isSubscriptionSearch=" + getIsSubscriptionSearch()
                    + "}";
        }
    }

    /**
     * Mirrors ActionToStationSearchNavGraph without isStartedForResult. It takes the same four
     * constructor arguments and follows the same null rule, but has a different action id and a
     * Bundle with only those four keys.
     */
    public static class ActionToMfkSelectionNavGraph implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionToMfkSelectionNavGraph(ScheduleParams scheduleParams, boolean isMfkSearch,
                                             boolean isLanriMexSearch, boolean isSubscriptionSearch) {
            // Rejecting null keeps getScheduleParams non-null and makes the null branch in
            // getArguments unreachable.
            if (scheduleParams == null) {
                throw new IllegalArgumentException("Argument \"scheduleParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("scheduleParams", scheduleParams);
            this.arguments.put("isMfkSearch", isMfkSearch);
            this.arguments.put("isLanriMexSearch", isLanriMexSearch);
            this.arguments.put("isSubscriptionSearch", isSubscriptionSearch);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Same type-driven choice as in the station-search action; an absent key would be
            // skipped rather than defaulted, but the constructor never leaves one absent.
            if (this.arguments.containsKey("scheduleParams")) {
                ScheduleParams scheduleParams = (ScheduleParams) this.arguments.get("scheduleParams");
                if (Parcelable.class.isAssignableFrom(ScheduleParams.class) || scheduleParams == null) {
                    __result.putParcelable("scheduleParams", (Parcelable) Parcelable.class.cast(scheduleParams));
                } else if (Serializable.class.isAssignableFrom(ScheduleParams.class)) {
                    __result.putSerializable("scheduleParams", (Serializable) Serializable.class.cast(scheduleParams));
                } else {
                    throw new UnsupportedOperationException(ScheduleParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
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
            // Distinct from the station-search id, and folded into both equals and hashCode.
            return R.id.action_mfkTypeSelectionFragment_to_mfk_selection_nav_graph;
        }

        public ScheduleParams getScheduleParams() {
            return (ScheduleParams) this.arguments.get("scheduleParams");
        }

        public boolean getIsMfkSearch() {
            return (boolean) this.arguments.get("isMfkSearch");
        }

        public boolean getIsLanriMexSearch() {
            return (boolean) this.arguments.get("isLanriMexSearch");
        }

        public boolean getIsSubscriptionSearch() {
            return (boolean) this.arguments.get("isSubscriptionSearch");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToMfkSelectionNavGraph that = (ActionToMfkSelectionNavGraph) object;
            // Same presence-then-value comparison as the sibling class, over four arguments plus
            // the action id.
            if (this.arguments.containsKey("scheduleParams") != that.arguments.containsKey("scheduleParams")) {
                return false;
            }
            if (getScheduleParams() != null ? !getScheduleParams().equals(that.getScheduleParams()) : that.getScheduleParams() != null) {
                return false;
            }
            if (this.arguments.containsKey("isMfkSearch") != that.arguments.containsKey("isMfkSearch")) {
                return false;
            }
            if (getIsMfkSearch() != that.getIsMfkSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isLanriMexSearch") != that.arguments.containsKey("isLanriMexSearch")) {
                return false;
            }
            if (getIsLanriMexSearch() != that.getIsLanriMexSearch()) {
                return false;
            }
            if (this.arguments.containsKey("isSubscriptionSearch") != that.arguments.containsKey("isSubscriptionSearch")) {
                return false;
            }
            if (getIsSubscriptionSearch() != that.getIsSubscriptionSearch()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Worked example: flags false, params hash p and action id a give 28629151 + 923521*p
            // + a. With one argument fewer than the sibling class, the constant is 31^5 rather
            // than 31^6.
            result = 31 * result + (getScheduleParams() != null ? getScheduleParams().hashCode() : 0);
            result = 31 * result + (getIsMfkSearch() ? 1 : 0);
            result = 31 * result + (getIsLanriMexSearch() ? 1 : 0);
            result = 31 * result + (getIsSubscriptionSearch() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Built from the getters, so it lists only the four arguments this action carries.
            return "ActionMfkTypeSelectionFragmentToMfkSelectionNavGraph(actionId="
                    + getActionId()
                    + "){"
                    + "scheduleParams=" + getScheduleParams()
                    + ", isMfkSearch=" + getIsMfkSearch()
                    + ", isLanriMexSearch=" + getIsLanriMexSearch()
                    + ", isSubscriptionSearch=" + getIsSubscriptionSearch()
                    + "}";
        }
    }
}
