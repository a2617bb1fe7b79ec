/*
 * Supplies Dagger with a new DeepLinkManager on every get(); the dependency-free factory itself is
 * one lazily created instance held in InstanceHolder.
 */
package ch.bls.vbe.utils.deeplink;

import javax.inject.Provider;

public final class DeepLinkManager_Factory implements Provider {
  @Override
  public DeepLinkManager get() {
    return newInstance();
  }

  public static DeepLinkManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkManager newInstance() {
    return new DeepLinkManager();
  }

  private static final class InstanceHolder {
    private static final DeepLinkManager_Factory INSTANCE = new DeepLinkManager_Factory();
  }
}
