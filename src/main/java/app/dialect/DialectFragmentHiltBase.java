/*
 * Provides the Hilt setup that DialectFragment builds on: a context wrapper bound to this
 * fragment, a lazily created FragmentComponentManager, and a single injection of DialectFragment
 * through that manager's component. Both onAttach overloads set up the wrapper first and then call
 * injectIfNecessary, so dependencies are in place once the fragment is attached. getContext and
 * onGetLayoutInflater hand out the wrapped context. ViewModel creation is routed through Hilt's
 * fragment factory.
 */
package app.dialect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.onboarding.vbe.dialect.DialectFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DialectFragmentHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Created at most once under componentLock; volatile, so the unsynchronized first check in
   * getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  private boolean contextReady;

  private boolean injected = false;

  /**
   * Builds the wrapper only on the first call, so contextReady is also read from the flag just
   * once.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context, null is returned unless the flag check set contextReady, in which case
    // the cached wrapper is still handed out.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater parentInflater = super.onGetLayoutInflater(bundle);
    // Views inflated through the cloned inflater get a context wrapper tied to this fragment.
    return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNecessary() {
    // The flag is set before injecting, so the second onAttach overload does not inject again, and
    // a failed injection is not retried.
    if (!injected) {
      injected = true;
      ((DialectFragmentInjector) generatedComponent()).injectDialectFragment((DialectFragment) UnsafeCasts.<DialectFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper from an earlier attach must belong to this same activity; reattaching to a
    // different one fails the state check.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectIfNecessary();
  }
}
