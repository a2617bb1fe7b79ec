package ch.bls.vbe.activities.agb;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

import r.b_2;

public abstract class Hilt_AgbActivity extends BaseActivity {
  private boolean injected = false;

  /**
   * Registering in the constructor hooks injection in before any context becomes available.
   */
  Hilt_AgbActivity() {
    registerInjector();
  }

  // Injects the members as soon as a context is available.
  private void registerInjector() {
    addOnContextAvailableListener(
        new b_2() {
          @Override
          public void a(Context context) {
            injectIfNeeded();
          }
        });
  }

  @Override
  protected void injectIfNeeded() {
    // The flag is set before injecting, so repeated listener callbacks or direct calls inject at
    // most once per instance.
    if (!injected) {
      injected = true;
      ((AgbActivityInjector) ((di.c_2) di.e_2.a(this)).a())
          .injectInto((AgbActivity) di.e_2.a(this));
    }
  }
}
