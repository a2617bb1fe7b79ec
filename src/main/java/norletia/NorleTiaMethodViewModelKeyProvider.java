/*
 * Supplies a fixed view-model class name as an injectable String, through a static method and the
 * typed Provider get method.
 */
package norletia;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorleTiaMethodViewModelKeyProvider implements Provider<String> {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(NorleTiaMethodViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelKey();
  }
}
