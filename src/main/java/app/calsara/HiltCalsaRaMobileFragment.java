/*
 * Supplies Hilt injection for a CalsaRa mobile fragment base. It lazily creates a
 * FragmentComponentManager and wraps the fragment's context so that lookups reach the fragment
 * component. On attach it injects the fragment once, through CalsaRaMobileCardInjector. Either
 * onAttach overload runs initComponentContext and then injectFragment, and the injected flag keeps
 * injection to a single run even when both fire. getContext and onGetLayoutInflater hand out
 * component-aware wrappers, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package app.calsara;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import calsara.mobile.CalsaRaMobileBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Base fragment implementation with Dagger Hilt.
 */
public abstract class HiltCalsaRaMobileFragment extends CalsaRaMobileBaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Created on the first attach or getContext call and kept afterwards; onAttach(Activity)
     * compares its activity against the one being attached.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so the unlocked first read in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * True when the getContext fix flag is disabled; getContext then keeps returning the wrapper
     * even after the base context has gone away.
     */
    private boolean hasContextProvider;
    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext() rather than this.getContext() to avoid recursing through the
            // override, which itself calls this method.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContextProvider = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the ComponentManager for this.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: the lock is taken only while the manager is still null, so
            // later calls return without synchronizing.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the ComponentManager for this.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // The flag is set before injecting, so a second onAttach callback in the same attach does
        // not inject the fields again.
        if (!injected) {
            injected = true;
            // The generated component must implement CalsaRaMobileCardInjector, and this instance
            // must be a CalsaRaMobileCardFragment; otherwise the cast fails at attach time.
            CalsaRaMobileCardInjector injector = ((CalsaRaMobileCardInjector) generatedComponent());
            injector.injectFragment((CalsaRaMobileCardFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // When the base context is null, null is returned only if the fix flag is enabled; with it
        // disabled, the wrapper is created or reused instead.
        if (super.getContext() == null && !hasContextProvider) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the inherited factory as its fallback for view models
        // it does not provide.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflaters from this fragment carry a context wrapper, so views inflated here can reach
        // the fragment component.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // A wrapper made for one activity must not be reused with another; a fragment retained
        // across activity re-creation fails this check when it is attached again.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initComponentContext();
        injectFragment();
    }
}
