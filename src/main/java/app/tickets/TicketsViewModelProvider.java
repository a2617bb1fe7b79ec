/*
 * Provides the tickets view model class name as an injectable String, checked non-null by Dagger;
 * get delegates to the static method.
 */
package app.tickets;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TicketsViewModelProvider implements Provider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(TicketsViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
