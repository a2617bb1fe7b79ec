/*
 * Sets DialectFragment.languageUtil by direct assignment, so that field must be public to be
 * reachable here.
 */
package app.dialect;

import ch.bls.vbe.features.onboarding.vbe.dialect.DialectFragment;
import ch.bls.vbe.utils.LanguageUtil;

public final class DialectFragmentMembersInjector {
  public static void injectLanguageUtil(DialectFragment instance, LanguageUtil languageUtil) {
    instance.languageUtil = languageUtil;
  }
}
