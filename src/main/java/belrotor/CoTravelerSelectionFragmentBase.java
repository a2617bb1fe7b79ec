/*
 * Plugs dependency injection into this fragment's lifecycle. On attach it wraps the host context
 * around the fragment, then injects the fragment through the component held by a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater both hand out wrapped contexts, so
 * code that reads the context or inflates views reaches this fragment's component. View models
 * come from the factory that DefaultViewModelFactories builds around the default one. A wrapper
 * must exist before getContext can return it.
 */
package belrotor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.valrebex.selection.CoTravelerSelectionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;


public abstract class CoTravelerSelectionFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * Captured together with the wrapper; when true, getContext keeps returning the wrapper after
   * the fragment has lost its host context.
   */
  private boolean getContextFallback;

  /**
   * Volatile so that the unsynchronized first check in componentManager sees a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  /**
   * Builds the wrapper only on first use, so a later attach reuses it; onAttach(Activity)
   * therefore checks that the wrapper still belongs to the new activity.
   */
  private void ensureComponentContext() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.getContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach the superclass context is null, and without the fallback the fragment reports
    // no context instead of a stale wrapper.
    if (super.getContext() == null && !this.getContextFallback) {
      return null;
    }
    ensureComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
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

  protected void injectFragment() {
    // The flag is set before inject runs and both onAttach overloads route here, so a second call
    // does nothing.
    if (!injected) {
      injected = true;
      ((CoTravelerSelectionInjector) generatedComponent()).inject((CoTravelerSelectionFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }
}
