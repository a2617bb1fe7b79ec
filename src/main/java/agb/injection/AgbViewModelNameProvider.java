/*
 * Provider that returns the Agb view model class name. It passes the name through a non-null check
 * that throws on null.
 */
package agb.injection;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgbViewModelNameProvider implements Provider<String> {
  @Override
  public String get() {
    return getResolvedViewModelName();
  }

  public static String getResolvedViewModelName() {
    return Preconditions.checkNotNullFromProvides(AgbViewModelName.getViewModelClassName());
  }
}
