/*
 * Base fragment that connects TripsFragment to a dependency-injection component. On attach it
 * wraps the framework context once, lazily builds a FragmentComponentManager, and passes the
 * fragment to the component's TripsFragmentListener.onTripsFragment only once. getContext and the
 * layout inflater return the wrapped context, and DefaultViewModelFactories wraps the default
 * view-model factory. Reattaching to a different activity fails a state check.
 */
package ch.bls.vbe.features.schedule.travel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class TripsFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper baseContext;
  /**
   * Read together with the wrapper; when true, getContext no longer returns null just because the
   * framework context is null.
   */
  private boolean disableGetContextFix;
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  private void injectIfNecessary() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    injectIfNecessary();
    return baseContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the framework's default factory so that view models created for this fragment can draw
    // on the component.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach must run first because the wrapper below is built from
    // super.getContext().
    super.onAttach(context);
    injectIfNecessary();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone receive a wrapper bound to this fragment's component
    // rather than the plain host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager for this, creating it on first use.
   *
   * @see #createComponentManager()
   */
  public final FragmentComponentManager getComponentManager() {
    // Unlocked fast path; the volatile field ensures a reader sees a fully built manager, and the
    // second check inside the lock stops two threads from creating two.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
 
  /**
   * Creates the component manager.
   *
   * @see #getComponentManager()
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before the call so that the other onAttach overload, which also calls inject, does not
      // deliver the fragment a second time; the component must implement TripsFragmentListener or
      // the cast throws ClassCastException.
      injected = true;
      ((TripsFragmentListener) generatedComponent()).onTripsFragment(UnsafeCasts.<TripsFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes when no wrapper exists yet or when the wrapper belongs to the same activity; a second
    // attach to another activity fails here.
    Preconditions.checkState(
        baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
