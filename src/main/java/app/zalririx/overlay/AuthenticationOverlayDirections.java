/*
 * Creates the navigation actions that leave the authentication overlay. Three of them carry no
 * arguments and are plain ActionOnlyNavDirections for fixed action IDs. The fourth,
 * ToZalririxOnboardingAction, carries one GtcResponse in a private map, and getArguments copies it
 * into a new Bundle on each call. No null check is made on that value, so null passes through to
 * the Bundle.
 */
package app.zalririx.overlay;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.domain.model.vbe.GtcResponse;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation actions available from the authentication overlay.
 */
public class AuthenticationOverlayDirections {
  /**
   * The action is still created when gtc is null.
   */
  public static ToZalririxOnboardingAction actionToZalririxOnboarding(
      GtcResponse gtc) {
    return new ToZalririxOnboardingAction(gtc);
  }

  public static NavDirections actionToCheckIn() {
    // Each call returns a new instance whose argument Bundle is empty.
    return new ActionOnlyNavDirections(R.id.action_authenticationOverlayFragment_to_checkInFragment);
  }

  public static NavDirections actionToDorroRoOverlay() {
    return new ActionOnlyNavDirections(R.id.action_authenticationOverlayFragment_to_dorroRoOverlayFragment);
  }

  public static NavDirections actionToCheckInInfo() {
    return new ActionOnlyNavDirections(R.id.action_authenticationOverlayFragment_to_checkInInfoFragment);
  }

  public static class ToZalririxOnboardingAction implements NavDirections {
    /**
     * Holds the single gtc key from construction on, possibly with a null value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToZalririxOnboardingAction(GtcResponse gtc) {
      this.arguments.put("gtc", gtc);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("gtc")) {
        GtcResponse gtc = (GtcResponse) arguments.get("gtc");
        // A null gtc takes the Parcelable path and is stored as null, so the key is present in the
        // Bundle even without a value. Otherwise the declared class GtcResponse decides between
        // Parcelable and Serializable.
        if (Parcelable.class.isAssignableFrom(GtcResponse.class) || gtc == null) {
          __outArguments.putParcelable("gtc", (Parcelable) Parcelable.class.cast(gtc));
        } else if (Serializable.class.isAssignableFrom(GtcResponse.class)) {
          __outArguments.putSerializable("gtc", (Serializable) Serializable.class.cast(gtc));
        } else {
          throw new UnsupportedOperationException(GtcResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public GtcResponse getGtc() {
      return (GtcResponse) arguments.get("gtc");
    }

    @Override
    public int getActionId() {
      return R.id.action_authenticationOverlayFragment_to_zalririxOnboardingActivity;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ToZalririxOnboardingAction that = (ToZalririxOnboardingAction) object;
      if (arguments.containsKey("gtc") != that.arguments.containsKey("gtc")) {
        return false;
      }
      // Two null gtc values count as equal.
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
      // When gtc is null, the result is 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getGtc() != null ? getGtc().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAuthenticationOverlayFragmentToZalririxOnboardingActivity(actionId=" + getActionId() + "){gtc=" + getGtc() + "}";
    }
  }
}
