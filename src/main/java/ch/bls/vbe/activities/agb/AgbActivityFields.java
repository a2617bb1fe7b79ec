/*
 * Static setters that write the GTC use case and network checker straight into AgbActivity fields,
 * so those fields must stay package-visible.
 */
package ch.bls.vbe.activities.agb;

import network.NetworkConnectionChecker;

import app.gtc2.GetCurrentGtcUseCase;

public final class AgbActivityFields {
  public static void injectCurrentGtc(AgbActivity activity, GetCurrentGtcUseCase currentGtc) {
    activity.getCurrentGtc = currentGtc;
  }

  public static void injectOnlineManager(AgbActivity activity, NetworkConnectionChecker onlineManager) {
    activity.onlineManager = onlineManager;
  }
}
