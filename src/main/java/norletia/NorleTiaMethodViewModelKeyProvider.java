package norletia;

import provision.ClassNameFormatter;

import javax.inject.Provider;

/**
 * get() delegates to viewModelKey(), which formats the name again on every call.
 */
public final class NorleTiaMethodViewModelKeyProvider implements Provider {
  public static String viewModelKey() {
    return ClassNameFormatter.format(NorleTiaMethodViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelKey();
  }
}
