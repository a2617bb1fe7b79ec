/*
 * Navigation directions out of the registration fragment. One action to the main activity takes no
 * arguments; the other carries a required GtcResponse. The argument class keeps the response in a
 * map and writes it into a Bundle, choosing Parcelable or Serializable by checking the class at
 * runtime. Equality and hashing use the response and the action id.
 */
package eltatec;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.GtcResponse;

import java.io.Serializable;
import java.util.HashMap;

public class EltaTecRegistrationFragmentDirections {
  /**
   * Action with no arguments, so the navigation target receives an empty argument set.
   */
  public static NavDirections actionToMainActivity() {
    return new ActionOnlyNavDirections(R.id.action_eltaTecRegistrationFragment_to_mainActivity);
  }

  public static ToVbeBradeTecFragmentArgs actionToGtcFragment(
      GtcResponse gtc) {
    return new ToVbeBradeTecFragmentArgs(gtc);
  }

  public static class ToVbeBradeTecFragmentArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToVbeBradeTecFragmentArgs(GtcResponse gtc) {
      // A null response is rejected with IllegalArgumentException, so every built instance holds a
      // non-null gtc.
      if (gtc == null) {
        throw new IllegalArgumentException("Argument \"gtc\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gtc", gtc);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("gtc")) {
        GtcResponse gtc = (GtcResponse) arguments.get("gtc");
        // The branch depends on whether GtcResponse implements Parcelable; if it only implements
        // Serializable it is stored that way, and if it implements neither an
        // UnsupportedOperationException is thrown.
        if (Parcelable.class.isAssignableFrom(GtcResponse.class) || gtc == null) {
          __result.putParcelable("gtc", Parcelable.class.cast(gtc));
        } else if (Serializable.class.isAssignableFrom(GtcResponse.class)) {
          __result.putSerializable("gtc", Serializable.class.cast(gtc));
        } else {
          throw new UnsupportedOperationException(GtcResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public GtcResponse getGtc() {
      return (GtcResponse) arguments.get("gtc");
    }

    @Override
    public int getActionId() {
      return R.id.action_eltaTecRegistrationFragment_to_vbeBradeTecFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToVbeBradeTecFragmentArgs that = (ToVbeBradeTecFragmentArgs) object;
      // Both sides are compared on whether the key is present before their values are compared.
      if (arguments.containsKey("gtc") != that.arguments.containsKey("gtc")) {
        return false;
      }
      // Null-safe comparison: two null values count as equal, while null against non-null does
      // not.
      if (getGtc() != null ? !getGtc().equals(that.getGtc()) : that.getGtc() != null) {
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
      // With a gtc hash h and action id a, the result is 31 times (31 + h) plus a, that is 961 +
      // 31h + a.
      result = 31 * result + (getGtc() != null ? getGtc().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text lists the action id and the gtc value.
      return "ActionEltaTecRegistrationFragmentToVbeBradeTecFragment(actionId=" + getActionId() + "){"
          + "gtc=" + getGtc()
          + "}";
    }
  }
}
