/*
 * Provider that builds a new VBEApplication on every call, so get never shares an instance.
 */
package app.di;

import ch.bls.vbe.application.VBEApplication;

import javax.inject.Provider;

public final class ApplicationProvider implements Provider {
   public static VBEApplication createApplication() {
      return new VBEApplication();
   }

   @Override
   public VBEApplication get() {
      return createApplication();
   }
}
