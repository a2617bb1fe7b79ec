package ch.bls.vbe.features.zalririx.ticket;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

public abstract class Hilt_CheckInTicketActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_CheckInTicketActivity() {
    super();
    registerInjector();
  }

  /**
   * Registered in the constructor so injection happens before onCreate code of
   * CheckInTicketActivity reads its fields.
   */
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
    // This override is reached from both this listener and any inherited one; the flag prevents a
    // second injection.
    if (!injected) {
      injected = true;
      ((CheckInTicketActivityInjector) ((di.c_2) di.e_2.a(this)).a())
          .injectCheckInTicketActivity((CheckInTicketActivity) di.e_2.a(this));
    }
  }
}
