package bradetec.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Provides the key for BradeTecViewModel, derived from its class name. */
public final class BradeTecViewModelKeyProvider implements Provider {

  /**
   * The key is this class name run through ClassNameFormatter; get() delegates here, so both give
   * the same key.
   */
  public static String viewModelKey() {
    String key = Preconditions.checkNotNullFromProvides(BradeTecViewModelName.viewModelClassName());
    return key;
  }

  @Override
  public String get() {
    return BradeTecViewModelKeyProvider.viewModelKey();
  }
}
