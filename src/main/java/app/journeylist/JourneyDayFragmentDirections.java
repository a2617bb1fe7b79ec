/*
 * Builds navigation directions for leaving the journey-day screen: an argument-free action to
 * check-in, and an action to journey detail that carries eleven string arguments.
 * ActionToJourneyDetailFragment rejects any null argument in its constructor, keeps the values in
 * a map keyed by argument name, copies them into a fresh Bundle on each getArguments call, and
 * compares, hashes and prints instances by those values plus the action id. Instances can only be
 * made through the static factory, since the constructor is private.
 */
package app.journeylist;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

import java.util.HashMap;

/**
 * Static factory methods only; each call returns a new directions object.
 */
public class JourneyDayFragmentDirections {

    /**
     * Carries no arguments, so the destination receives only the action id.
     */
    public static NavDirections actionJourneyDayFragmentToCheckInFragment() {
        // ActionOnlyNavDirections supplies an empty argument Bundle and compares by action id
        // alone.
        return new ActionOnlyNavDirections(R.id.action_journeyDayFragment_to_checkInFragment);
    }

    /**
     * All eleven parameters are Strings taken by position, so swapping two of them, such as
     * departureStation and arrivalStation, still compiles and no check here catches it.
     */
    public static ActionToJourneyDetailFragment actionJourneyDayFragmentToJourneyDetailFragment(
            String journeyId,
            String journeyDate, String departureStation,
            String departureTime, String arrivalStation,
            String arrivalTime, String rawPrice, String calculatedPrice,
            String transactionStatus, String classLevel,
            String consideredPasses) {
        // Passes the values straight through; a null in any of them surfaces as
        // IllegalArgumentException from the constructor.
        return new ActionToJourneyDetailFragment(journeyId, journeyDate, departureStation,
                departureTime, arrivalStation, arrivalTime, rawPrice, calculatedPrice,
                transactionStatus, classLevel, consideredPasses);
    }

    /**
     * Unchanging once built: the map is filled only in the constructor and nothing modifies it
     * afterwards.
     */
    public static class ActionToJourneyDetailFragment implements NavDirections {
        /**
         * Keyed by argument name; these exact keys are used again in getArguments(), the getters, equals and
         * the Bundle read by the destination.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Raw HashMap puts raise unchecked warnings, hence the suppression. Arguments are checked
         * in parameter order and the first null aborts construction with a message naming it; for
         * example, a null departureTime throws after journeyId, journeyDate and departureStation
         * are already stored, but the half-filled object never reaches the caller.
         */
        @SuppressWarnings("unchecked")
        private ActionToJourneyDetailFragment(String journeyId,
                String journeyDate, String departureStation,
                String departureTime, String arrivalStation,
                String arrivalTime, String rawPrice,
                String calculatedPrice, String transactionStatus,
                String classLevel, String consideredPasses) {
            // Every argument is required and there are no defaults, so a caller lacking a value
            // must still pass a non-null string.
            if (journeyId == null) {
                throw new IllegalArgumentException(
                        "Argument \"journeyId\" is marked as non-null but was passed a null value.");
            }
            // The key string here must match the one read back in getArguments and the getter;
            // they are separate literals with nothing tying them together.
            this.arguments.put("journeyId", journeyId);
            if (journeyDate == null) {
                throw new IllegalArgumentException(
                        "Argument \"journeyDate\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("journeyDate", journeyDate);
            if (departureStation == null) {
                throw new IllegalArgumentException(
                        "Argument \"departureStation\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departureStation", departureStation);
            if (departureTime == null) {
                throw new IllegalArgumentException(
                        "Argument \"departureTime\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departureTime", departureTime);
            if (arrivalStation == null) {
                throw new IllegalArgumentException(
                        "Argument \"arrivalStation\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("arrivalStation", arrivalStation);
            if (arrivalTime == null) {
                throw new IllegalArgumentException(
                        "Argument \"arrivalTime\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("arrivalTime", arrivalTime);
            if (rawPrice == null) {
                throw new IllegalArgumentException(
                        "Argument \"rawPrice\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("rawPrice", rawPrice);
            if (calculatedPrice == null) {
                throw new IllegalArgumentException(
                        "Argument \"calculatedPrice\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("calculatedPrice", calculatedPrice);
            if (transactionStatus == null) {
                throw new IllegalArgumentException(
                        "Argument \"transactionStatus\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("transactionStatus", transactionStatus);
            if (classLevel == null) {
                throw new IllegalArgumentException(
                        "Argument \"classLevel\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("classLevel", classLevel);
            if (consideredPasses == null) {
                throw new IllegalArgumentException(
                        "Argument \"consideredPasses\" is marked as non-null but was passed a null value.");
            }
            // Reached only when all eleven checks passed, so a finished instance always holds
            // every key.
            this.arguments.put("consideredPasses", consideredPasses);
        }

        @Override
        public Bundle getArguments() {
            // Builds a new Bundle on every call, so changes a caller makes to it do not reach this
            // action. The containsKey guards always pass, because the constructor either stores
            // all eleven keys or throws; the bundle thus holds eleven string entries under the
            // same names the getters use.
            Bundle __result = new Bundle();
            if (arguments.containsKey("journeyId")) {
                String journeyId = (String) arguments.get("journeyId");
                // putString keeps the key spelling used in the map; the destination must read the
                // same key.
                __result.putString("journeyId", journeyId);
            }
            if (arguments.containsKey("journeyDate")) {
                String journeyDate = (String) arguments.get("journeyDate");
                __result.putString("journeyDate", journeyDate);
            }
            if (arguments.containsKey("departureStation")) {
                String departureStation = (String) arguments.get("departureStation");
                __result.putString("departureStation", departureStation);
            }
            if (arguments.containsKey("departureTime")) {
                String departureTime = (String) arguments.get("departureTime");
                __result.putString("departureTime", departureTime);
            }
            if (arguments.containsKey("arrivalStation")) {
                String arrivalStation = (String) arguments.get("arrivalStation");
                __result.putString("arrivalStation", arrivalStation);
            }
            if (arguments.containsKey("arrivalTime")) {
                String arrivalTime = (String) arguments.get("arrivalTime");
                __result.putString("arrivalTime", arrivalTime);
            }
            if (arguments.containsKey("rawPrice")) {
                String rawPrice = (String) arguments.get("rawPrice");
                __result.putString("rawPrice", rawPrice);
            }
            if (arguments.containsKey("calculatedPrice")) {
                String calculatedPrice = (String) arguments.get("calculatedPrice");
                __result.putString("calculatedPrice", calculatedPrice);
            }
            if (arguments.containsKey("transactionStatus")) {
                String transactionStatus = (String) arguments.get("transactionStatus");
                __result.putString("transactionStatus", transactionStatus);
            }
            if (arguments.containsKey("classLevel")) {
                String classLevel = (String) arguments.get("classLevel");
                __result.putString("classLevel", classLevel);
            }
            if (arguments.containsKey("consideredPasses")) {
                String consideredPasses = (String) arguments.get("consideredPasses");
                __result.putString("consideredPasses", consideredPasses);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed resource id of this action; equals and hashCode both include it.
            return R.id.action_journeyDayFragment_to_journeyDetailFragment;
        }

        /**
         * Getters cast the stored value back to String; none returns null for a constructed
         * instance, since the constructor rejects null.
         */
        public String getJourneyId() {
            return (String) arguments.get("journeyId");
        }

        public String getJourneyDate() {
            return (String) arguments.get("journeyDate");
        }

        public String getDepartureStation() {
            return (String) arguments.get("departureStation");
        }

        public String getDepartureTime() {
            return (String) arguments.get("departureTime");
        }

        public String getArrivalStation() {
            return (String) arguments.get("arrivalStation");
        }

        public String getArrivalTime() {
            return (String) arguments.get("arrivalTime");
        }

        public String getRawPrice() {
            return (String) arguments.get("rawPrice");
        }

        public String getCalculatedPrice() {
            return (String) arguments.get("calculatedPrice");
        }

        public String getTransactionStatus() {
            return (String) arguments.get("transactionStatus");
        }

        public String getClassLevel() {
            return (String) arguments.get("classLevel");
        }

        public String getConsideredPasses() {
            return (String) arguments.get("consideredPasses");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Exact class match rather than instanceof, so an object of any other class, null
            // included, is never equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionToJourneyDetailFragment that = (ActionToJourneyDetailFragment) object;
            // Presence is compared before value, so an entry missing on one side is told apart
            // from one present with a null value.
            if (arguments.containsKey("journeyId") != that.arguments.containsKey("journeyId")) {
                return false;
            }
            // Null-safe comparison: when this value is null the other must be null too; otherwise
            // equals decides.
            if (getJourneyId() != null ? !getJourneyId().equals(that.getJourneyId())
                    : that.getJourneyId() != null) {
                return false;
            }
            if (arguments.containsKey("journeyDate") != that.arguments.containsKey("journeyDate")) {
                return false;
            }
            if (getJourneyDate() != null ? !getJourneyDate().equals(that.getJourneyDate())
                    : that.getJourneyDate() != null) {
                return false;
            }
            if (arguments.containsKey("departureStation") != that.arguments
                    .containsKey("departureStation")) {
                return false;
            }
            if (getDepartureStation() != null ? !getDepartureStation()
                    .equals(that.getDepartureStation()) : that.getDepartureStation() != null) {
                return false;
            }
            if (arguments.containsKey("departureTime") != that.arguments
                    .containsKey("departureTime")) {
                return false;
            }
            if (getDepartureTime() != null ? !getDepartureTime().equals(that.getDepartureTime())
                    : that.getDepartureTime() != null) {
                return false;
            }
            if (arguments.containsKey("arrivalStation") != that.arguments
                    .containsKey("arrivalStation")) {
                return false;
            }
            if (getArrivalStation() != null ? !getArrivalStation().equals(that.getArrivalStation())
                    : that.getArrivalStation() != null) {
                return false;
            }
            if (arguments.containsKey("arrivalTime") != that.arguments.containsKey("arrivalTime")) {
                return false;
            }
            if (getArrivalTime() != null ? !getArrivalTime().equals(that.getArrivalTime())
                    : that.getArrivalTime() != null) {
                return false;
            }
            if (arguments.containsKey("rawPrice") != that.arguments.containsKey("rawPrice")) {
                return false;
            }
            // The price strings compare as text, so "10.0" and "10.00" count as different here and
            // in hashCode.
            if (getRawPrice() != null ? !getRawPrice().equals(that.getRawPrice())
                    : that.getRawPrice() != null) {
                return false;
            }
            if (arguments.containsKey("calculatedPrice") != that.arguments
                    .containsKey("calculatedPrice")) {
                return false;
            }
            if (getCalculatedPrice() != null ? !getCalculatedPrice()
                    .equals(that.getCalculatedPrice()) : that.getCalculatedPrice() != null) {
                return false;
            }
            if (arguments.containsKey("transactionStatus") != that.arguments
                    .containsKey("transactionStatus")) {
                return false;
            }
            if (getTransactionStatus() != null ? !getTransactionStatus()
                    .equals(that.getTransactionStatus()) : that.getTransactionStatus() != null) {
                return false;
            }
            if (arguments.containsKey("classLevel") != that.arguments.containsKey("classLevel")) {
                return false;
            }
            if (getClassLevel() != null ? !getClassLevel().equals(that.getClassLevel())
                    : that.getClassLevel() != null) {
                return false;
            }
            if (arguments.containsKey("consideredPasses") != that.arguments
                    .containsKey("consideredPasses")) {
                return false;
            }
            if (getConsideredPasses() != null ? !getConsideredPasses()
                    .equals(that.getConsideredPasses()) : that.getConsideredPasses() != null) {
                return false;
            }
            // The id is a fixed constant, so for two instances of this class this check always
            // passes.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            // All eleven values and the id matched.
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the eleven values in declaration order with the usual 31 multiplier, using
            // 0 for null, then adds the action id, matching equals so equal actions hash alike.
            // Worked start: from 1, a journeyId of "a" (hash 97) gives 31*1+97 = 128, then a
            // journeyDate of "b" (98) gives 31*128+98 = 4066. Larger values overflow int and wrap,
            // as Java defines.
            int __result = 1;
            // Each step multiplies the running total by 31 before adding the next value's hash, so
            // order matters: swapped departure and arrival stations generally hash differently.
            __result = 31 * __result + (getJourneyId() != null ? getJourneyId().hashCode() : 0);
            __result =
                    31 * __result + (getJourneyDate() != null ? getJourneyDate().hashCode() : 0);
            __result = 31 * __result
                    + (getDepartureStation() != null ? getDepartureStation().hashCode() : 0);
            __result =
                    31 * __result + (getDepartureTime() != null ? getDepartureTime().hashCode() : 0);
            __result = 31 * __result
                    + (getArrivalStation() != null ? getArrivalStation().hashCode() : 0);
            __result =
                    31 * __result + (getArrivalTime() != null ? getArrivalTime().hashCode() : 0);
            __result = 31 * __result + (getRawPrice() != null ? getRawPrice().hashCode() : 0);
            __result =
                    31 * __result + (getCalculatedPrice() != null ? getCalculatedPrice().hashCode()
                            : 0);
            __result = 31 * __result
                    + (getTransactionStatus() != null ? getTransactionStatus().hashCode() : 0);
            __result =
                    31 * __result + (getClassLevel() != null ? getClassLevel().hashCode() : 0);
            __result = 31 * __result
                    + (getConsideredPasses() != null ? getConsideredPasses().hashCode() : 0);
            // The action id enters last, so it only shifts the final sum.
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            // Lists the action id and then every argument as name=value pairs, for logging; a null
            // would print as "null", though the constructor never lets one in.
            return "ActionJourneyDayFragmentToJourneyDetailFragment(actionId=" + getActionId() + "){"
                    + "journeyId=" + getJourneyId() + ", "
                    + "journeyDate=" + getJourneyDate() + ", "
                    + "departureStation=" + getDepartureStation() + ", "
                    + "departureTime=" + getDepartureTime() + ", "
                    + "arrivalStation=" + getArrivalStation() + ", "
                    + "arrivalTime=" + getArrivalTime() + ", "
                    + "rawPrice=" + getRawPrice() + ", "
                    + "calculatedPrice=" + getCalculatedPrice() + ", "
                    + "transactionStatus=" + getTransactionStatus() + ", "
                    + "classLevel=" + getClassLevel() + ", "
                    + "consideredPasses=" + getConsideredPasses() + "}";
        }
    }
}
