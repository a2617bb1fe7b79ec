package ch.bls.vbe.activities.startup;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

abstract class StartupActivityBase extends BaseActivity {
  private boolean injected = false;

  StartupActivityBase() {
    super();
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new r.b_2() {
      @Override
      public void a(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    // Both this class and its superclass register a listener that calls this override, so it can
    // run twice. The flag keeps injection to one.
    if (!injected) {
      injected = true;
      ((StartupActivityInjector) ((di.c_2) di.e_2.a(this)).a())
          .inject((StartupActivity) di.e_2.a(this));
    }
  }
}
