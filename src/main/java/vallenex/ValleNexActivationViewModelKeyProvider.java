/*
 * Supplies a fixed view-model class name as an injectable String, through a static method and the
 * Provider get method.
 */
package vallenex;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValleNexActivationViewModelKeyProvider implements Provider {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(ValleNexActivationViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelKey();
  }
}
