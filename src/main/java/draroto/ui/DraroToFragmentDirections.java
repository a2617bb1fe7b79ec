/*
 * Holds the factory methods for the screen's navigation actions: two without arguments, built as
 * ActionOnlyNavDirections, and two that carry arguments. Each argument class checks its required
 * values in a private constructor and compares by arguments and action id in equals and hashCode.
 * Instances exist only through the static factory methods.
 */
package draroto.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation actions out of the day tickets screen. Each keeps its arguments in a name-keyed map
 * that getArguments() copies into a Bundle.
 */
public class DraroToFragmentDirections {
	/**
	 * reservationToPay must be non-null, and additionalGtc may be null.
	 */
	public static ActionToCheckoutPaymentConfirmation actionToCheckoutPaymentConfirmation(AbstractReservation reservationToPay, String additionalGtc) {
		return new ActionToCheckoutPaymentConfirmation(reservationToPay, additionalGtc);
	}

	/**
	 * Carries only the action id and no arguments.
	 */
	public static NavDirections actionToBelroTorNavGraph() {
		return new ActionOnlyNavDirections(R.id.action_draroToFragment_to_co_traveller_selection_nav_graph);
	}

	public static NavDirections actionToAcceptAgbDialogFragment() {
		return new ActionOnlyNavDirections(R.id.action_draroToFragment_to_acceptAgbDialogFragment);
	}

	/**
	 * Both strings are required, and a null title or message throws IllegalArgumentException from
	 * the constructor.
	 */
	public static ActionToInfoDialog actionToInfoDialog(String title, String message) {
		return new ActionToInfoDialog(title, message);
	}

	public static class ActionToCheckoutPaymentConfirmation implements NavDirections {
		/**
		 * The keys present decide which Bundle entries getArguments() writes.
		 */
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		private ActionToCheckoutPaymentConfirmation(AbstractReservation reservationToPay, String additionalGtc) {
			// The null check runs before anything is stored, so the constructor never keeps a
			// reservation key mapped to null.
			if (reservationToPay == null) {
				throw new IllegalArgumentException("Argument \"reservationToPay\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("reservationToPay", reservationToPay);
			// A null additionalGtc is still stored. The key exists, so getArguments() writes a null string.
			this.arguments.put("additionalGtc", additionalGtc);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Bundle getArguments() {
			Bundle __outBundle = new Bundle();
			if (arguments.containsKey("reservationToPay")) {
				AbstractReservation reservationToPay = (AbstractReservation) arguments.get("reservationToPay");
				// The type check uses the declared class, not the instance. Parcelable wins,
				// Serializable is the fallback, and neither fails only when getArguments() runs.
				if (Parcelable.class.isAssignableFrom(AbstractReservation.class) || reservationToPay == null) {
					__outBundle.putParcelable("reservationToPay", (Parcelable) Parcelable.class.cast(reservationToPay));
				} else if (Serializable.class.isAssignableFrom(AbstractReservation.class)) {
					__outBundle.putSerializable("reservationToPay", (Serializable) Serializable.class.cast(reservationToPay));
				} else {
					// Fails only when getArguments runs, not at construction, if the declared
					// class is neither Parcelable nor Serializable.
					throw new UnsupportedOperationException(AbstractReservation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
				}
			}
			if (arguments.containsKey("additionalGtc")) {
				__outBundle.putString("additionalGtc", (String) arguments.get("additionalGtc"));
			}
			return __outBundle;
		}

		@Override
		public int getActionId() {
			return R.id.action_draroToFragment_to_checkoutPaymentConfirmationFragment;
		}

		@SuppressWarnings("unchecked")
		public AbstractReservation getReservationToPay() {
			// Returns null only for a missing key, which this constructor never leaves.
			return (AbstractReservation) arguments.get("reservationToPay");
		}

		@SuppressWarnings("unchecked")
		public String getAdditionalGtc() {
			return (String) arguments.get("additionalGtc");
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ActionToCheckoutPaymentConfirmation that = (ActionToCheckoutPaymentConfirmation) object;
			// Key presence is compared before the value, so an absent key and a key stored with
			// null count as different.
			if (arguments.containsKey("reservationToPay") != that.arguments.containsKey("reservationToPay")) {
				return false;
			}
			// Null-aware comparison: two nulls match, and one null against a value does not.
			if (getReservationToPay() != null ? !getReservationToPay().equals(that.getReservationToPay()) : that.getReservationToPay() != null) {
				return false;
			}
			if (arguments.containsKey("additionalGtc") != that.arguments.containsKey("additionalGtc")) {
				return false;
			}
			if (getAdditionalGtc() != null ? !getAdditionalGtc().equals(that.getAdditionalGtc()) : that.getAdditionalGtc() != null) {
				return false;
			}
			// getActionId returns a fixed id per class, and the class check above already matched,
			// so this comparison cannot differ between two instances.
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Folds the arguments and the action id with multiplier 31, from the same fields
			// equals compares. With both arguments null the result is 29791 + getActionId().
			int result = 1;
			result = 31 * result + (getReservationToPay() != null ? getReservationToPay().hashCode() : 0);
			result = 31 * result + (getAdditionalGtc() != null ? getAdditionalGtc().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			// Reads through the getters, so a null additionalGtc prints as "null".
			return "ActionDraroToFragmentToCheckoutPaymentConfirmationFragment(actionId=" + getActionId() + "){"
					+ "reservationToPay=" + getReservationToPay()
					+ ", additionalGtc=" + getAdditionalGtc()
					+ "}";
		}
	}

	public static class ActionToInfoDialog implements NavDirections {
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		private ActionToInfoDialog(String title, String message) {
			// Each argument is checked just before it is stored, and the first null found throws
			// with that argument's name.
			if (title == null) {
				throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("title", title);
			if (message == null) {
				throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("message", message);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Bundle getArguments() {
			Bundle __outBundle = new Bundle();
			if (arguments.containsKey("title")) {
				// The constructor always stores both keys, so the Bundle always holds both
				// strings.
				__outBundle.putString("title", (String) arguments.get("title"));
			}
			if (arguments.containsKey("message")) {
				__outBundle.putString("message", (String) arguments.get("message"));
			}
			return __outBundle;
		}

		@Override
		public int getActionId() {
			return R.id.action_draroToFragment_to_infoDialog;
		}

		@SuppressWarnings("unchecked")
		public String getTitle() {
			return (String) arguments.get("title");
		}

		@SuppressWarnings("unchecked")
		public String getMessage() {
			return (String) arguments.get("message");
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ActionToInfoDialog that = (ActionToInfoDialog) object;
			// Same presence-then-value order as the other action, applied to title and then
			// message.
			if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
				return false;
			}
			if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
				return false;
			}
			if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
				return false;
			}
			if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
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
			// Same fold as the other action. With both strings null the result is 29791 + getActionId().
			result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
			result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			// The label names the action and its id, followed by both argument values.
			return "ActionDraroToFragmentToInfoDialog(actionId=" + getActionId() + "){"
					+ "title=" + getTitle()
					+ ", message=" + getMessage()
					+ "}";
		}
	}
}
