/*
 * Reads the journey-detail screen's navigation arguments from a Bundle into an immutable value
 * object. fromBundle is the only way to get an instance. It requires eleven string keys, rejects
 * any that are missing or null, and stores them in a map that the getters read back. equals,
 * hashCode and toString all go through those getters in the same fixed key order, so two instances
 * match exactly when every string matches.
 */
package app.journey.detail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Implements NavArgs, so navigation helpers can rebuild it from a fragment's argument bundle by
 * calling fromBundle.
 */
public class JourneyDetailFragmentArgs implements NavArgs {
	/**
	 * Holds one String per argument name; it is filled only inside fromBundle and never changed
	 * afterwards.
	 */
	private final HashMap arguments = new HashMap();

	/**
	 * Private, so every instance comes from fromBundle and holds all eleven keys.
	 */
	private JourneyDetailFragmentArgs() {
	}

	public static JourneyDetailFragmentArgs fromBundle(Bundle bundle) {
		JourneyDetailFragmentArgs __result = new JourneyDetailFragmentArgs();
		// Makes unparceling of the bundle's contents use this class's loader rather than whatever
		// loader the bundle had.
		bundle.setClassLoader(JourneyDetailFragmentArgs.class.getClassLoader());
		// Each argument follows the same two-stage check: the key must be present, and its value
		// must be a non-null string. The first failing key in this fixed order decides the
		// exception. For example, a bundle missing both journeyDate and rawPrice fails with the
		// journeyDate message.
		if (bundle.containsKey("journeyId")) {
			String journeyId;
			journeyId = bundle.getString("journeyId");
			// Bundle.getString also returns null when the key holds a non-string value, so a
			// wrongly typed value is rejected here as well.
			if (journeyId == null) {
				throw new IllegalArgumentException("Argument \"journeyId\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("journeyId", journeyId);
		} else {
			// No key has a default value, so leaving any of them out of the bundle is an error
			// rather than a fallback.
			throw new IllegalArgumentException("Required argument \"journeyId\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("journeyDate")) {
			String journeyDate;
			journeyDate = bundle.getString("journeyDate");
			if (journeyDate == null) {
				throw new IllegalArgumentException("Argument \"journeyDate\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("journeyDate", journeyDate);
		} else {
			throw new IllegalArgumentException("Required argument \"journeyDate\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("departureStation")) {
			String departureStation;
			departureStation = bundle.getString("departureStation");
			if (departureStation == null) {
				throw new IllegalArgumentException("Argument \"departureStation\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("departureStation", departureStation);
		} else {
			throw new IllegalArgumentException("Required argument \"departureStation\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("departureTime")) {
			String departureTime;
			departureTime = bundle.getString("departureTime");
			if (departureTime == null) {
				throw new IllegalArgumentException("Argument \"departureTime\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("departureTime", departureTime);
		} else {
			throw new IllegalArgumentException("Required argument \"departureTime\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("arrivalStation")) {
			String arrivalStation;
			arrivalStation = bundle.getString("arrivalStation");
			if (arrivalStation == null) {
				throw new IllegalArgumentException("Argument \"arrivalStation\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("arrivalStation", arrivalStation);
		} else {
			throw new IllegalArgumentException("Required argument \"arrivalStation\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("arrivalTime")) {
			String arrivalTime;
			arrivalTime = bundle.getString("arrivalTime");
			if (arrivalTime == null) {
				throw new IllegalArgumentException("Argument \"arrivalTime\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("arrivalTime", arrivalTime);
		} else {
			throw new IllegalArgumentException("Required argument \"arrivalTime\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("rawPrice")) {
			String rawPrice;
			rawPrice = bundle.getString("rawPrice");
			if (rawPrice == null) {
				throw new IllegalArgumentException("Argument \"rawPrice\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("rawPrice", rawPrice);
		} else {
			throw new IllegalArgumentException("Required argument \"rawPrice\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("calculatedPrice")) {
			String calculatedPrice;
			calculatedPrice = bundle.getString("calculatedPrice");
			if (calculatedPrice == null) {
				throw new IllegalArgumentException("Argument \"calculatedPrice\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("calculatedPrice", calculatedPrice);
		} else {
			throw new IllegalArgumentException("Required argument \"calculatedPrice\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("transactionStatus")) {
			String transactionStatus;
			transactionStatus = bundle.getString("transactionStatus");
			if (transactionStatus == null) {
				throw new IllegalArgumentException("Argument \"transactionStatus\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("transactionStatus", transactionStatus);
		} else {
			throw new IllegalArgumentException("Required argument \"transactionStatus\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("classLevel")) {
			String classLevel;
			classLevel = bundle.getString("classLevel");
			if (classLevel == null) {
				throw new IllegalArgumentException("Argument \"classLevel\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("classLevel", classLevel);
		} else {
			throw new IllegalArgumentException("Required argument \"classLevel\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("consideredPasses")) {
			String consideredPasses;
			consideredPasses = bundle.getString("consideredPasses");
			if (consideredPasses == null) {
				throw new IllegalArgumentException("Argument \"consideredPasses\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("consideredPasses", consideredPasses);
		} else {
			throw new IllegalArgumentException("Required argument \"consideredPasses\" is missing and does not have an android:defaultValue");
		}
		// At this point all eleven keys are in the map with non-null values.
		return __result;
	}

	/**
	 * Getters cast the stored Object back to String. fromBundle only stores strings, so the cast
	 * holds for every key it filled.
	 */
	public String getArrivalStation() {
		return (String) arguments.get("arrivalStation");
	}

	public String getArrivalTime() {
		return (String) arguments.get("arrivalTime");
	}

	public String getCalculatedPrice() {
		return (String) arguments.get("calculatedPrice");
	}

	public String getClassLevel() {
		return (String) arguments.get("classLevel");
	}

	public String getConsideredPasses() {
		return (String) arguments.get("consideredPasses");
	}

	/**
	 * Equality is by value, argument by argument, and returns false at the first difference.
	 */
	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals an
		// instance of this class.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		JourneyDetailFragmentArgs that = (JourneyDetailFragmentArgs) object;
		// Checks that the key is present before comparing values, so an absent key and a key
		// holding null count as different. For instances built by fromBundle both sides always
		// hold every key, and this check always passes.
		if (arguments.containsKey("journeyId") != that.arguments.containsKey("journeyId")) {
			return false;
		}
		// A null-safe string comparison: two nulls count as equal, and one null against a value
		// does not.
		if (getJourneyId() != null ? !getJourneyId().equals(that.getJourneyId()) : that.getJourneyId() != null) {
			return false;
		}
		if (arguments.containsKey("journeyDate") != that.arguments.containsKey("journeyDate")) {
			return false;
		}
		if (getJourneyDate() != null ? !getJourneyDate().equals(that.getJourneyDate()) : that.getJourneyDate() != null) {
			return false;
		}
		if (arguments.containsKey("departureStation") != that.arguments.containsKey("departureStation")) {
			return false;
		}
		if (getDepartureStation() != null ? !getDepartureStation().equals(that.getDepartureStation()) : that.getDepartureStation() != null) {
			return false;
		}
		if (arguments.containsKey("departureTime") != that.arguments.containsKey("departureTime")) {
			return false;
		}
		if (getDepartureTime() != null ? !getDepartureTime().equals(that.getDepartureTime()) : that.getDepartureTime() != null) {
			return false;
		}
		if (arguments.containsKey("arrivalStation") != that.arguments.containsKey("arrivalStation")) {
			return false;
		}
		if (getArrivalStation() != null ? !getArrivalStation().equals(that.getArrivalStation()) : that.getArrivalStation() != null) {
			return false;
		}
		if (arguments.containsKey("arrivalTime") != that.arguments.containsKey("arrivalTime")) {
			return false;
		}
		if (getArrivalTime() != null ? !getArrivalTime().equals(that.getArrivalTime()) : that.getArrivalTime() != null) {
			return false;
		}
		if (arguments.containsKey("rawPrice") != that.arguments.containsKey("rawPrice")) {
			return false;
		}
		if (getRawPrice() != null ? !getRawPrice().equals(that.getRawPrice()) : that.getRawPrice() != null) {
			return false;
		}
		if (arguments.containsKey("calculatedPrice") != that.arguments.containsKey("calculatedPrice")) {
			return false;
		}
		if (getCalculatedPrice() != null ? !getCalculatedPrice().equals(that.getCalculatedPrice()) : that.getCalculatedPrice() != null) {
			return false;
		}
		if (arguments.containsKey("transactionStatus") != that.arguments.containsKey("transactionStatus")) {
			return false;
		}
		if (getTransactionStatus() != null ? !getTransactionStatus().equals(that.getTransactionStatus()) : that.getTransactionStatus() != null) {
			return false;
		}
		if (arguments.containsKey("classLevel") != that.arguments.containsKey("classLevel")) {
			return false;
		}
		if (getClassLevel() != null ? !getClassLevel().equals(that.getClassLevel()) : that.getClassLevel() != null) {
			return false;
		}
		if (arguments.containsKey("consideredPasses") != that.arguments.containsKey("consideredPasses")) {
			return false;
		}
		if (getConsideredPasses() != null ? !getConsideredPasses().equals(that.getConsideredPasses()) : that.getConsideredPasses() != null) {
			return false;
		}
		// Reached only when all eleven arguments match, in the same order that hashCode combines
		// them.
		return true;
	}

	public String getDepartureStation() {
		return (String) arguments.get("departureStation");
	}

	public String getDepartureTime() {
		return (String) arguments.get("departureTime");
	}

	public String getJourneyDate() {
		return (String) arguments.get("journeyDate");
	}

	/**
	 * Keeps the equals contract: instances that are equal here combine the same strings in the
	 * same order, so they get the same hash.
	 */
	@Override
	public int hashCode() {
		// Starts at 1 and, for each argument in a fixed order, multiplies by 31 and adds that
		// string's hash, or 0 for null. For example, if journeyId is "A" (hash 65), the first step
		// gives 31*1+65 = 96. A null journeyDate then gives 31*96+0 = 2976. Large values wrap
		// around in int arithmetic.
		int result = 1;
		result = 31 * result + (getJourneyId() != null ? getJourneyId().hashCode() : 0);
		result = 31 * result + (getJourneyDate() != null ? getJourneyDate().hashCode() : 0);
		result = 31 * result + (getDepartureStation() != null ? getDepartureStation().hashCode() : 0);
		result = 31 * result + (getDepartureTime() != null ? getDepartureTime().hashCode() : 0);
		result = 31 * result + (getArrivalStation() != null ? getArrivalStation().hashCode() : 0);
		result = 31 * result + (getArrivalTime() != null ? getArrivalTime().hashCode() : 0);
		result = 31 * result + (getRawPrice() != null ? getRawPrice().hashCode() : 0);
		result = 31 * result + (getCalculatedPrice() != null ? getCalculatedPrice().hashCode() : 0);
		result = 31 * result + (getTransactionStatus() != null ? getTransactionStatus().hashCode() : 0);
		result = 31 * result + (getClassLevel() != null ? getClassLevel().hashCode() : 0);
		result = 31 * result + (getConsideredPasses() != null ? getConsideredPasses().hashCode() : 0);
		return result;
	}

	public String getJourneyId() {
		return (String) arguments.get("journeyId");
	}

	public String getRawPrice() {
		return (String) arguments.get("rawPrice");
	}

	public String getTransactionStatus() {
		return (String) arguments.get("transactionStatus");
	}

	/**
	 * Lists every argument by name in declaration order, which helps when logging the screen's
	 * input.
	 */
	@Override
	public String toString() {
		return "JourneyDetailFragmentArgs{"
				+ "journeyId=" + getJourneyId()
				+ ", journeyDate=" + getJourneyDate()
				+ ", departureStation=" + getDepartureStation()
				+ ", departureTime=" + getDepartureTime()
				+ ", arrivalStation=" + getArrivalStation()
				+ ", arrivalTime=" + getArrivalTime()
				+ ", rawPrice=" + getRawPrice()
				+ ", calculatedPrice=" + getCalculatedPrice()
				+ ", transactionStatus=" + getTransactionStatus()
				+ ", classLevel=" + getClassLevel()
				+ ", consideredPasses=" + getConsideredPasses()
				+ "}";
	}
}
