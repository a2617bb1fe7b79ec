/*
 * Static setters that write the GTC use cases, the profile use cases, the network checker and the
 * settings store into fields of AcceptAgbBottomSheetFragment. Those fields must be public, because
 * that class is in another package.
 */
package agb.injection;

import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment;

import app.customeraccount.usecase.GetProfileUseCase;
import app.customeraccount.usecase.UpdateProfileUseCase;

import app.gtc2.AcceptGtcUseCase;
import app.gtc2.GetCurrentGtcUseCase;

import network.NetworkConnectionChecker;

public final class AcceptAgbFieldSetters {
  public static void setAcceptGtcUseCase(AcceptAgbBottomSheetFragment instance, AcceptGtcUseCase gtc) {
    instance.acceptGtc = gtc;
  }

  public static void setGetCurrentGtcUseCase(AcceptAgbBottomSheetFragment instance,
      GetCurrentGtcUseCase currentGtc) {
    instance.getCurrentGtc = currentGtc;
  }

  /**
   * Field names don't follow the parameter types: GetProfileUseCase fills getLocalProfile,
   * UpdateProfileUseCase fills setLocalProfile, NetworkConnectionChecker fills onlineManager and
   * SettingsStore fills settingsManager.
   */
  public static void setGetProfileUseCase(AcceptAgbBottomSheetFragment instance,
      GetProfileUseCase customerAccountUseCase) {
    instance.getLocalProfile = customerAccountUseCase;
  }

  public static void setNetworkConnectionChecker(AcceptAgbBottomSheetFragment instance,
      NetworkConnectionChecker networkConnectivityManager) {
    instance.onlineManager = networkConnectivityManager;
  }

  public static void setUpdateProfileUseCase(AcceptAgbBottomSheetFragment instance,
      UpdateProfileUseCase updateProfileUseCase) {
    instance.setLocalProfile = updateProfileUseCase;
  }

  public static void setSettingsStore(AcceptAgbBottomSheetFragment instance,
      SettingsStore settingsStore) {
    instance.settingsManager = settingsStore;
  }
}
