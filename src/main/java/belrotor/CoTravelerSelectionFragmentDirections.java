/*
 * Builds the navigation action toward a traveller detail destination, carrying one
 * TravellerProfile argument. ActionToDalriRenDetail keeps the profile in a map, turns it into a
 * Bundle on demand and reports a fixed action ID. Its equals and hashCode are based on the profile
 * and that ID.
 */
package belrotor;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile;

import java.io.Serializable;
import java.util.HashMap;

public class CoTravelerSelectionFragmentDirections {
  public static ActionToDalriRenDetail toDalriRenDetail(TravellerProfile dalriRen) {
    return new ActionToDalriRenDetail(dalriRen);
  }

  /**
   * Instances are built only through toDalriRenDetail, so the dalriRen key is always
   * present.
   */
  public static class ActionToDalriRenDetail implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor always puts the dalriRen entry, even when
     * the profile passed in is null.
     */
    private final HashMap arguments = new HashMap();

    private ActionToDalriRenDetail(TravellerProfile dalriRen) {
      this.arguments.put("dalriRen", dalriRen);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("dalriRen")) {
        TravellerProfile dalriRen = (TravellerProfile) this.arguments.get("dalriRen");
        // The class test is fixed for TravellerProfile, so every call takes the same branch. A
        // null profile always takes the Parcelable branch, because casting null succeeds and a
        // null entry is stored.
        if (Parcelable.class.isAssignableFrom(TravellerProfile.class) || dalriRen == null) {
          __result.putParcelable("dalriRen", (Parcelable) Parcelable.class.cast(dalriRen));
        } else if (Serializable.class.isAssignableFrom(TravellerProfile.class)) {
          __result.putSerializable("dalriRen", (Serializable) Serializable.class.cast(dalriRen));
        } else {
          // Reached only when TravellerProfile is neither Parcelable nor Serializable and the
          // profile is non-null.
          throw new UnsupportedOperationException(TravellerProfile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    public TravellerProfile getDalriRen() {
      return (TravellerProfile) this.arguments.get("dalriRen");
    }

    @Override
    public int getActionId() {
      return R.id.action_coTravelerSelectionFragment_to_co_traveller_detail_nav_graph;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other != null && getClass() == other.getClass()) {
        ActionToDalriRenDetail that = (ActionToDalriRenDetail) other;
        if (this.arguments.containsKey("dalriRen") != that.arguments.containsKey("dalriRen")) {
          return false;
        }
        // Null-tolerant comparison: two null profiles match, while a null and a non-null profile
        // never do.
        if (getDalriRen() != null ? !getDalriRen().equals(that.getDalriRen()) : that.getDalriRen() != null) {
          return false;
        }
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with a null profile and action ID A, the result is 31 * (31 * 1 + 0) + A = 961 +
      // A.
      int result = 1;
      result = 31 * result + (getDalriRen() != null ? getDalriRen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      StringBuilder b = new StringBuilder("ActionCoTravelerSelectionFragmentToDalriRenDetailNavGraph(actionId=");
      b.append(getActionId());
      b.append("){");
      b.append("dalriRen=");
      b.append(getDalriRen());
      b.append("}");
      return b.toString();
    }
  }
}
