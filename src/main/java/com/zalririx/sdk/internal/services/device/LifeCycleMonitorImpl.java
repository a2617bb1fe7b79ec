/*
 * Turns androidx lifecycle callbacks into LifeCycleEvents and fans them out to registered
 * listeners. ON_RESUME, ON_PAUSE, onLifeCycleState and onLifeCycleEvent all end in
 * notifyListeners. notifyListeners records the event as lastLifeCycleEvent under the listeners
 * lock, then calls a snapshot of the listeners outside that lock. handleResult adds a listener and
 * replays the last event to it. handleArgs removes a listener and drops the stored event once none
 * remain, and setHost drops it when the dispatcher is not registering.
 */
package com.zalririx.sdk.internal.services.device;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.navigation.MonitorDispatcher;
import app.core.navigation.MonitorType;
import app.logging.LogSink;

import com.zalririx.sdk.internal.domains.Log;
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import clock.ServerClock;

import tracking.power.LifeCycleEventListener;
import tracking.power.LifeCycleListener;

public class LifeCycleMonitorImpl implements LifeCycleListener, LifecycleObserver {

  public static final String TAG = "LifeCycleMonitorImpl";

  /**
   * The set also serves as the lock for lastLifeCycleEvent. Being a HashSet, it keeps one entry
   * for a listener registered twice.
   */
  final Set<LifeCycleEventListener> listeners = Collections.synchronizedSet(new HashSet<>());
  /**
   * The most recent event sent, replayed to listeners that register later; null means there is
   * nothing to replay.
   */
  LifeCycleEvent lastLifeCycleEvent = null;
 
  private final LogSink logger;
  private final ServerClock clock;
  private boolean inForeground = false;

  @Inject
  public LifeCycleMonitorImpl(ServerClock clock, LogSink logger) {
    this.clock = clock;
    this.logger = logger;
  }

  @Override
  public boolean isPowerSaveActive() {
    // True from ON_RESUME until the next ON_PAUSE.
    return inForeground;
  }

 
  private void notifyListeners(LifeCycleEvent lifeCycleEvent) {

    // Iterate over a copy so listeners may be added or removed during notification.
    // The copy and the recorded event are taken together, so a listener registered later gets this event as replay.
    List<LifeCycleEventListener> localLifeCycleEventListeners;
    synchronized (listeners) {
      localLifeCycleEventListeners = new ArrayList<LifeCycleEventListener>(listeners);
      logger.log(Log.create(Log.Level.debug, TAG,
          "notifyListeners() will set lastLifeCycleEvent with event=" + lifeCycleEvent.getLifeCycleState()));
      lastLifeCycleEvent = lifeCycleEvent;
    }
    logger.log(Log.create(Log.Level.debug, TAG, "notifyListeners() will notify "
        + localLifeCycleEventListeners.size() + " listeners"));
    // Listeners run on the caller's thread without the lock held, so a slow listener does not
    // block registration or removal.
    for (LifeCycleEventListener lifeCycleEventListener : localLifeCycleEventListeners) {
      lifeCycleEventListener.onLifeCycleEvent(lifeCycleEvent);
    }
  }

  @Override
  public MonitorType getType() {
       return MonitorType.LIFECYCLE;
  }

  @Override
  public void setHost(MonitorDispatcher dispatcher) {
    dispatcher.onLifeCycle(this);
    // Without this reset, a listener added after the dispatcher stops registering would receive a
    // stale event as replay.
    if (!dispatcher.isRegister()) {
      lastLifeCycleEvent = null;
    }
  }

  @Override
  public void handleResult(LifeCycleEventListener lifeCycleEventListener) {
    synchronized (listeners) {
      logger.log(Log.create(Log.Level.debug, TAG, "register() lifeCycleEventListener=" + lifeCycleEventListener.hashCode()
          + " lastLifeCycleEvent=" + (lastLifeCycleEvent != null ? lastLifeCycleEvent.getLifeCycleState() : "null")
          + " lifeCycleEventListeners.size()=" + listeners.size()));
      // add returns false for a listener already present, so registering it again triggers no
      // second replay. The replay happens inside the lock, so a listener added between
      // notifyListeners' snapshot and its delivery gets the new event exactly once, as replay.
      boolean changed = listeners.add(lifeCycleEventListener);
      if (changed && lastLifeCycleEvent != null) {
        lifeCycleEventListener.onLifeCycleEvent(lastLifeCycleEvent);
      }
    }
  }

  @Override
  public void handleArgs(LifeCycleEventListener lifeCycleEventListener) {
    logger.log(Log.create(Log.Level.debug, TAG, "unregister() lifeCycleEventListener=" + lifeCycleEventListener.hashCode()
        + " containing " + listeners.size() + " elements"));
        synchronized (listeners) {
      // Removing an unknown listener changes nothing. Removing the last one clears the stored
      // event, so the next registration starts without a replay.
      if (!listeners.isEmpty() && listeners.contains(lifeCycleEventListener)) {
        listeners.remove(lifeCycleEventListener);
          if (listeners.isEmpty()){
            lastLifeCycleEvent = null;
          }
      }
    }
  }
 

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate() {
    logger.log(Log.create(Log.Level.debug, TAG, "ON_CREATE"));   
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    logger.log(Log.create(Log.Level.debug, TAG, "ON_RESUME"));
    // Set before notifying, so listeners that query isPowerSaveActive during ACTIVATED already see
    // true.
    inForeground = true;

    android.util.Log.d(TAG, "onActivityResumed() lastLifeCycleEvent="
        + (lastLifeCycleEvent != null ? lastLifeCycleEvent.getLifeCycleState() : "null") + " isInForeground=" + inForeground);
    notifyListeners(new LifeCycleEvent(LifeCycleEvent.LifeCycleState.ACTIVATED, clock.currentClock()));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    logger.log(Log.create(Log.Level.debug, TAG, "ON_PAUSE"));
    inForeground = false;
    notifyListeners(new LifeCycleEvent(LifeCycleEvent.LifeCycleState.PASSIVATED, clock.currentClock()));
  }

  @Override
  public void onLifeCycleState(LifeCycleEvent.LifeCycleState lifecycleState) {
      // Stamps the state with the server clock's current time and sends it down the same path as
      // the lifecycle callbacks.
      onLifeCycleEvent(new LifeCycleEvent(lifecycleState, clock.currentClock()));
  }

  @Override
  public void onLifeCycleEvent(LifeCycleEvent lifecycleEvent) {
      notifyListeners(lifecycleEvent);
  }
}
