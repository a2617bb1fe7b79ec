package ch.bls.vbe.features.zalririx.push;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FirebaseMessagingServiceImpl extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
  // Generated component holder that retains the component.
  // Volatile is needed to ensure visibility on the caller thread (it is accessed while holding the lock here but without synchronization elsewhere).
  private volatile ServiceComponentManager componentManager;
  
  // Used to protect component manager creation.
  private final Object componentLock = new Object();
  
  private boolean injected = false;

  /**
   * Unlike the activities, no context listener is registered; injection happens in onCreate
   * instead.
   */
  Hilt_FirebaseMessagingServiceImpl() {}
  
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
  
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so tokenHandler is set before the messaging service
    // starts handling calls.
    injectIfNeeded();
    super.onCreate();
  }
  
  public final ServiceComponentManager getComponentManager() {
    // Double-checked locking: the second null check inside the lock stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
  
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void injectIfNeeded() {
    // The flag makes a repeated onCreate call inject only once.
    if (!injected) {
      injected = true;
      ((FirebaseMessagingServiceInjector) generatedComponent()).injectFirebaseService((FirebaseMessagingServiceImpl) UnsafeCasts.unsafeCast(this));
    }
  }
}
