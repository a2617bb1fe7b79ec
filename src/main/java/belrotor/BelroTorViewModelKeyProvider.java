/*
 * Supplies a fixed view-model class name as an injectable String, through both a static method and
 * the Provider get method.
 */
package belrotor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BelroTorViewModelKeyProvider implements Provider {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(BelroTorViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelKey();
  }
}
