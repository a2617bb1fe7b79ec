/*
 * Contract for filling a VBEApplication with its dependencies; SingletonComponent implements it.
 */
package app.di;

import ch.bls.vbe.application.VBEApplication;

public interface ApplicationInjector {
   void injectApplication(VBEApplication application);
}
