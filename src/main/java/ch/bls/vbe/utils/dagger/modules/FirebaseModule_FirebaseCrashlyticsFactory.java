/*
 * Supplies FirebaseCrashlytics from FirebaseModule.INSTANCE with a null check. The factory needs
 * no inputs, so create() returns one shared instance.
 */
package ch.bls.vbe.utils.dagger.modules;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_FirebaseCrashlyticsFactory implements Provider<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return firebaseCrashlytics();
  }

  public static FirebaseModule_FirebaseCrashlyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics firebaseCrashlytics() {
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.firebaseCrashlytics());
  }

  /**
   * The JVM initialises this holder class once, on first access, so create() returns a single
   * lazily built factory even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final FirebaseModule_FirebaseCrashlyticsFactory INSTANCE = new FirebaseModule_FirebaseCrashlyticsFactory();
  }
}
