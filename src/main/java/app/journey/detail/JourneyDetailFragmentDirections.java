/*
 * Builds the navigation actions that leave the journey-detail screen. The check-in action carries
 * no arguments and is returned as a plain ActionOnlyNavDirections. The support bottom-sheet action
 * needs a journey id and a start station. These are validated when the action is created and
 * turned into a Bundle by getArguments when navigation runs.
 */
package app.journey.detail;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

import java.util.HashMap;

public class JourneyDetailFragmentDirections {
	/**
	 * Takes no arguments, so the action id alone describes the navigation.
	 */
	public static NavDirections actionToCheckInFragment() {
		return new ActionOnlyNavDirections(R.id.action_journeyDetailFragment_to_checkInFragment);
	}

	public static ActionToJourneySupportBottomSheet actionToJourneySupportBottomSheet(
			String journeyId, String startStation) {
		return new ActionToJourneySupportBottomSheet(journeyId, startStation);
	}

	public static class ActionToJourneySupportBottomSheet implements NavDirections {
		/**
		 * Keyed by argument name; the constructor always fills both keys with non-null strings.
		 */
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
        private ActionToJourneySupportBottomSheet(String journeyId,
				String startStation) {
			// journeyId is checked first, so if both values are null the exception names
			// journeyId.
			if (journeyId == null) {
				throw new IllegalArgumentException("Argument \"journeyId\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("journeyId", journeyId);
			if (startStation == null) {
				throw new IllegalArgumentException("Argument \"startStation\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("startStation", startStation);
		}

		public String getJourneyId() {
			return (String) arguments.get("journeyId");
		}

		@SuppressWarnings("unchecked")
		@Override
		public Bundle getArguments() {
			// Builds a new Bundle on every call, using the same key names that the destination
			// reads its arguments with.
			Bundle __result = new Bundle();
			if (arguments.containsKey("journeyId")) {
				String journeyId = (String) arguments.get("journeyId");
				__result.putString("journeyId", journeyId);
			}
			if (arguments.containsKey("startStation")) {
				String startStation = (String) arguments.get("startStation");
				__result.putString("startStation", startStation);
			}
			return __result;
		}

		public String getStartStation() {
			return (String) arguments.get("startStation");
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
			ActionToJourneySupportBottomSheet that = (ActionToJourneySupportBottomSheet) object;
			if (arguments.containsKey("journeyId") != that.arguments.containsKey("journeyId")) {
				return false;
			}
			if (getJourneyId() != null ? !getJourneyId().equals(that.getJourneyId()) : that.getJourneyId() != null) {
				return false;
			}
			if (arguments.containsKey("startStation") != that.arguments.containsKey("startStation")) {
				return false;
			}
			if (getStartStation() != null ? !getStartStation().equals(that.getStartStation()) : that.getStartStation() != null) {
				return false;
			}
			// Two actions with equal arguments are still different if their action ids differ.
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result + (getJourneyId() != null ? getJourneyId().hashCode() : 0);
			result = 31 * result + (getStartStation() != null ? getStartStation().hashCode() : 0);
			// Adds the action id last, matching the order of the checks in equals.
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionJourneyDetailFragmentToJourneySupportBottomSheet("
					+ "actionId=" + getActionId() + ")"
					+ "{"
					+ "journeyId=" + getJourneyId()
					+ ", startStation=" + getStartStation()
					+ "}";
		}

		@Override
		public int getActionId() {
			// A fixed resource id, so every instance of this class reports the same action.
			return R.id.action_journeyDetailFragment_to_journeySupportBottomSheet;
		}
	}
}
