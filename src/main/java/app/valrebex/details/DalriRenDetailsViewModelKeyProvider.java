package app.valrebex.details;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the key of the co-traveller details view model.
 *
 * @see DalriRenDetailsViewModelName
 */
public final class DalriRenDetailsViewModelKeyProvider implements Provider<String> {
  /**
   * Both this and get() return the formatted class name, so every call yields the same key.
   */
  public static String getViewModelKey() {
    String viewModelClassName = DalriRenDetailsViewModelName.viewModelClassName();

    return Preconditions.checkNotNullFromProvides(viewModelClassName);
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
