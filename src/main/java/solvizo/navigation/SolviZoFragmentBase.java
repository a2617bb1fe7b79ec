package solvizo.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.checkoutpayment.AbstractPaymentFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.features.mfk.solvizo.SolviZoFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class SolviZoFragmentBase extends AbstractPaymentFragment implements GeneratedComponentManager {
  // Holds the manager that provides the injector for this portion of the component hierarchy.
  private volatile FragmentComponentManager componentManager;

  // Guards the creation of componentManager.
  private final Object lock = new Object();

  // Hilt context wrapper around the fragment's base context.
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  // True if the getContext() fix is disabled for the base context.
  private boolean usesCustomContext;

  private void initContext() {
    if (contextWrapper == null) {
      // Created once and reused afterwards, even if the base context changes later.
      // onAttach(Activity) checks for that case.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      usesCustomContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking. The volatile field publishes the finished manager to other threads,
   * and the lock makes createComponentManager run at most once.
   */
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

  /**
   * Creates the manager that provides {@link SolviZoFragmentInjector} which is used to
   * inject this portion of the component hierarchy.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the Fragment the first time it is attached to a context. Override if the injection
   * needs to occur at a different time.
   */
  protected void inject() {
    // Both onAttach overloads call inject(), so this flag keeps injection to once per instance
    // when both fire.
    if (!injected) {
      injected = true;
      ((SolviZoFragmentInjector) generatedComponent()).inject(((SolviZoFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach, this returns null while the fix is enabled. Once the wrapper exists with the
    // fix disabled, the wrapper keeps being returned even after detach.
    if (super.getContext() == null && !usesCustomContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models can be created.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is set up before injection runs, so getContext() already returns it during
    // inject().
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a Hilt context wrapper around the inflater rather than the plain fragment
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A fragment reattached to a different activity would keep a wrapper around the old one, so
    // this fails fast instead.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initContext();
    inject();
  }
}
