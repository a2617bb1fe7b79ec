/*
 * Attaches CalsaRaMobileLinkCardFragment to the fragment component: the first onAttach wraps the
 * base context and injects the fragment once through CalsaRaMobileLinkCardFragmentInjector.
 * generatedComponent and inject both go through one FragmentComponentManager built on first use
 * under a lock. getContext, the inflater and the default view model factory are all handed out
 * bound to that component.
 */
package ch.bls.vbe.features.swisspassmobile.linkcard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import calsara.mobile.CalsaRaMobileBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of CalsaRaMobileLinkCardFragment, as the Hilt plugin would generate it (the build has no
 * plugin; the other fragments' bases are written the same way): it wraps the context in the
 * fragment component, injects on first attach, and gives viewModels() the Hilt factory.
 */
public abstract class Hilt_CalsaRaMobileLinkCardFragment extends CalsaRaMobileBaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Built once from the first base context seen; onAttach(Activity) compares its activity with any
   * later one.
   */
  private ContextWrapper componentContext;

  /**
   * If true, getContext goes on returning the wrapper once the base context is null.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile for double-checked creation: the unlocked read sees null or a finished manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Marked before injecting, so both onAttach overloads inject only once and a throwing
      // injection is not repeated.
      injected = true;
      ((CalsaRaMobileLinkCardFragmentInjector) generatedComponent()).injectCalsaRaMobileLinkCardFragment(UnsafeCasts.<CalsaRaMobileLinkCardFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Until the wrapper exists the flag is false, so a fragment without a base context gets null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the default factory for view models Hilt does not bind.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checked before the wrapper is built: a first attach has none and passes; a later one must
    // share the wrapper's activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Every view inflated by the clone sees the fragment component's context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
