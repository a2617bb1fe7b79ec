/*
 * Supplies the FirebaseMessaging object from FirebaseModule.INSTANCE to injection sites, and
 * rejects a null result. The factory has no state, so a single shared factory instance is enough
 * for all callers.
 */
package ch.bls.vbe.utils.dagger.modules;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_FirebaseMessagingFactory implements Provider<FirebaseMessaging> {
  @Override
  public FirebaseMessaging get() {
    return firebaseMessaging();
  }

  public static FirebaseModule_FirebaseMessagingFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseMessaging firebaseMessaging() {
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.firebaseMessaging());
  }

  /**
   * Holds the shared factory. The JVM initializes this nested class on the first create() call, so
   * INSTANCE is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final FirebaseModule_FirebaseMessagingFactory INSTANCE = new FirebaseModule_FirebaseMessagingFactory();
  }
}
