/*
 * Builds the navigation action that carries a phone number and a token template from the
 * onboarding phone screen to phone validation. The static factory passes both strings to a private
 * constructor, which rejects null and stores each value in a raw map under a fixed key.
 * getArguments copies the stored values into a Bundle as strings. equals, hashCode and toString
 * read the same map through the getters, together with the fixed action id.
 */
package app.onboarding.phone;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

import java.util.HashMap;

public class OnboardingPhoneDirections {
  public static PhoneToPhoneValidationAction toPhoneValidation(String phoneNumber,
      String tokenTemplate) {
    return new PhoneToPhoneValidationAction(phoneNumber, tokenTemplate);
  }

  public static class PhoneToPhoneValidationAction implements NavDirections {
    /**
     * Raw map keyed by argument name. Both keys are always present once construction finishes,
     * because the constructor throws before a null value could be stored.
     */
    private final HashMap arguments = new HashMap();

    private PhoneToPhoneValidationAction(String phoneNumber,
        String tokenTemplate) {
      // Each value is null-checked before its put. If tokenTemplate is null, phoneNumber has
      // already been stored, but the half-built object is never returned.
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phoneNumber", phoneNumber);
      if (tokenTemplate == null) {
        throw new IllegalArgumentException("Argument \"tokenTemplate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tokenTemplate", tokenTemplate);
    }

    public String getPhoneNumber() {
      return (String) arguments.get("phoneNumber");
    }

    // Arguments bundle passed along with the navigation action.
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The containsKey checks leave absent arguments out of the bundle. With the constructor as
      // shown, both keys are always written.
      if (arguments.containsKey("phoneNumber")) {
        String phoneNumber = (String) arguments.get("phoneNumber");
        __outBundle.putString("phoneNumber", phoneNumber);
      }
      if (arguments.containsKey("tokenTemplate")) {
        String tokenTemplate = (String) arguments.get("tokenTemplate");
        __outBundle.putString("tokenTemplate", tokenTemplate);
      }
      return __outBundle;
    }

    public String getTokenTemplate() {
      return (String) arguments.get("tokenTemplate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      PhoneToPhoneValidationAction that = (PhoneToPhoneValidationAction) object;
      // Compares presence of each key first, then the values with null-safe equals, then the
      // action id. Two actions built from equal strings are therefore equal.
      if (arguments.containsKey("phoneNumber") != that.arguments.containsKey("phoneNumber")) {
        return false;
      }
      if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
        return false;
      }
      if (arguments.containsKey("tokenTemplate") != that.arguments.containsKey("tokenTemplate")) {
        return false;
      }
      if (getTokenTemplate() != null ? !getTokenTemplate().equals(that.getTokenTemplate()) : that.getTokenTemplate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Combines the same values and action id that equals compares, so equal actions hash
      // equally; a null string would contribute 0.
      result = prime * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
      result = prime * result + (getTokenTemplate() != null ? getTokenTemplate().hashCode() : 0);
      result = prime * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "PhoneToPhoneValidationAction(actionId=" + getActionId() + "){"
          + "phoneNumber=" + getPhoneNumber()
          + ", tokenTemplate=" + getTokenTemplate()
          + "}";
    }

    // Navigation action id.
    @Override
    public int getActionId() {
      // Generated resource id that identifies this action; equals and hashCode include it
      // alongside the arguments.
      return R.id.phoneToPhoneValidationAction;
    }
  }
}
