/*
 * Builds the navigation from the co-traveller list to the detail graph, carrying one nullable
 * TravellerProfile under the key dalriRen. The action keeps its arguments in a map, writes them
 * into a Bundle on request and compares by argument and action id, so two actions with equal
 * profiles are equal.
 */
package ch.bls.vbe.features.profile.valrebex;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation actions leaving the co-traveller list: the co-traveller detail graph, with the traveller to edit or
 * null to add one.
 */
public class ValreBexFragmentDirections {
  public static ActionValreBexFragmentToDetailNavGraph actionValreBexFragmentToDetailNavGraph(
      @Nullable TravellerProfile dalriRen) {
    return new ActionValreBexFragmentToDetailNavGraph(dalriRen);
  }

  public static class ActionValreBexFragmentToDetailNavGraph implements NavDirections {
    /**
     * The constructor always puts dalriRen, even as null, so the key is always present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionValreBexFragmentToDetailNavGraph(@Nullable TravellerProfile dalriRen) {
      this.arguments.put("dalriRen", dalriRen);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("dalriRen")) {
        TravellerProfile dalriRen = (TravellerProfile) this.arguments.get("dalriRen");
        // A null profile is stored with putParcelable whatever the type implements; a non-null one
        // is stored as Parcelable if TravellerProfile implements it, else as Serializable, else
        // the call throws.
        if (Parcelable.class.isAssignableFrom(TravellerProfile.class) || dalriRen == null) {
          __result.putParcelable("dalriRen", (Parcelable) Parcelable.class.cast(dalriRen));
        } else if (Serializable.class.isAssignableFrom(TravellerProfile.class)) {
          __result.putSerializable("dalriRen", (Serializable) Serializable.class.cast(dalriRen));
        } else {
          throw new UnsupportedOperationException(TravellerProfile.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Nullable
    public TravellerProfile getDalriRen() {
      return (TravellerProfile) this.arguments.get("dalriRen");
    }

    @Override
    public int getActionId() {
      return R.id.action_valreBexFragment_to_co_traveller_detail_nav_graph;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (other == null || getClass() != other.getClass()) {
        return false;
      }
      ActionValreBexFragmentToDetailNavGraph that = (ActionValreBexFragmentToDetailNavGraph) other;
      // Null profiles on both sides count as equal; a null against a non-null profile does not.
      return (getDalriRen() != null ? getDalriRen().equals(that.getDalriRen()) : that.getDalriRen() == null)
          && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: a null profile gives 31 * 1 + 0 = 31, and then 31 * 31 + actionId = 961 +
      // actionId.
      result = 31 * result + (getDalriRen() != null ? getDalriRen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionValreBexFragmentToDetailNavGraph(actionId=" + getActionId() + "){dalriRen=" + getDalriRen() + "}";
    }
  }
}
