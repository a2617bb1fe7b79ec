/*
 * Reads the two required arguments of a confirmation dialog, a station name and a DialogAction,
 * out of a Bundle and keeps them in a map behind typed getters. The constructor is private, so
 * fromBundle is the only way to get an instance. It either stores both keys with non-null values
 * or throws IllegalArgumentException. equals, hashCode and toString are built only from the two
 * getters, so two instances with matching values are interchangeable.
 */
package ch.bls.vbe.features.mfk.detail.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ch.bls.vbe.utils.ui.dialogs.DialogAction;

import java.io.Serializable;
import java.util.HashMap;

public class DevalueConfirmationDialogArgs implements androidx.navigation.NavArgs {
  /**
   * Raw map keyed by argument name; the getters cast each value back to its type.
   */
  private final HashMap arguments = new HashMap();

  private DevalueConfirmationDialogArgs() {
  }

  @NonNull
  public static DevalueConfirmationDialogArgs fromBundle(@NonNull Bundle bundle) {
    DevalueConfirmationDialogArgs __result = new DevalueConfirmationDialogArgs();
    // Sets the app's class loader so that bundle.get can unmarshal Parcelable or Serializable
    // values of app classes such as DialogAction.
    bundle.setClassLoader(DevalueConfirmationDialogArgs.class.getClassLoader());
    if (bundle.containsKey("originStationName")) {
      String originStationName;
      originStationName = bundle.getString("originStationName");
      if (originStationName == null) {
        throw new IllegalArgumentException("Argument \"originStationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("originStationName", originStationName);
    } else {
      throw new IllegalArgumentException("Required argument \"originStationName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("action")) {
      DialogAction action;
      // Both checks test class literals, so the branch is fixed for the type; an enum always
      // passes because every enum is Serializable.
      if (Parcelable.class.isAssignableFrom(DialogAction.class) || Serializable.class.isAssignableFrom(DialogAction.class)) {
        action = (DialogAction) bundle.get("action");
      } else {
        throw new UnsupportedOperationException(DialogAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (action == null) {
        throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("action", action);
    } else {
      throw new IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public DialogAction getAction() {
    return (DialogAction) arguments.get("action");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getOriginStationName() {
    return (String) arguments.get("originStationName");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DevalueConfirmationDialogArgs that = (DevalueConfirmationDialogArgs) object;
    // Compares key presence before values; instances built by fromBundle hold both keys, so
    // equality then rests on the value comparisons.
    if (arguments.containsKey("originStationName") != that.arguments.containsKey("originStationName")) {
      return false;
    }
    if (getOriginStationName() != null ? !getOriginStationName().equals(that.getOriginStationName()) : that.getOriginStationName() != null) {
      return false;
    }
    if (arguments.containsKey("action") != that.arguments.containsKey("action")) {
      return false;
    }
    if (getAction() != null ? !getAction().equals(that.getAction()) : that.getAction() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the hashes as 31*(31+a)+b, with null counting as 0; for example, hashes 5 and 7
    // give 31*36+7 = 1123.
    int result = 1;
    result = 31 * result + (getOriginStationName() != null ? getOriginStationName().hashCode() : 0);
    result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DevalueConfirmationDialogArgs{"
        + "originStationName=" + getOriginStationName()
        + ", action=" + getAction()
        + "}";
  }
}
