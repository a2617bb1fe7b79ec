/*
 * Gives the order history fragment a dependency-injection component and injects its members when
 * it attaches. Both onAttach overloads first wrap the host context in a component-aware
 * ContextWrapper. They then cast the lazily built generated component to OrdersFragmentInjector
 * and inject the fragment as an OrdersFragment. getContext and the layout inflater hand out that
 * wrapped context, and the default view model factory is routed through DefaultViewModelFactories.
 */
package app.orders;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.profile.orders.OrdersFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of the order history screen (as app.paymentsettings.PaymentFragmentBase): a compose fragment
 * injected once through the fragment component.
 */
public abstract class OrdersFragmentBase extends BaseFragmentCompose
        implements GeneratedComponentManager<Object> {
    /**
     * Created by the first ensureComponentContext call and then kept; onAttach(Activity) checks
     * later attaches against the activity it wraps.
     */
    private ContextWrapper componentContext;
    /**
     * Read by getContext: while false, a fragment without a base context reports null instead of
     * building a wrapper.
     */
    private boolean contextInjected;
    /**
     * Volatile so that the unlocked null check in getComponentManager sees a manager fully
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the inject call, so the fragment is injected only once even when both onAttach
     * overloads run.
     */
    private boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Stays null until attached, unless the context check says otherwise
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed in and wrapped, so view model creation goes
        // through the fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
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
        // Inflated views get a wrapper around the inflater's context, so they too reach the
        // component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The lock is taken only while no manager exists; the second check stops two threads
            // from each creating one.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; getComponentManager calls it at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects the fragment's members only once
    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((OrdersFragmentInjector) generatedComponent()).inject(((OrdersFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Throws IllegalStateException when a wrapped context already exists for a different
        // activity. The first attach always passes because wrappedContext is still null.
        Preconditions.checkState(
                wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectFragment();
    }
}
