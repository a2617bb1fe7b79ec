package app.valrebex.details;

import providers.ClassNameFormatter;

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

    return ClassNameFormatter.format(viewModelClassName);
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
