package vallenex;

import provision.ClassNameFormatter;

import javax.inject.Provider;

/**
 * get() and viewModelKey() agree; the name is formatted again on each call.
 */
public final class ValleNexActivationViewModelKeyProvider implements Provider {
  public static String viewModelKey() {
    return ClassNameFormatter.format(ValleNexActivationViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelKey();
  }
}
