/*
 * Adds dependency injection to a bottom-sheet fragment. On attach it wraps the host context and
 * lazily builds a FragmentComponentManager, and the generated component injects the
 * CheckoutPaymentConfirmationFragment subclass at most once. getContext returns that same wrapper,
 * and it is also used to clone the layout inflater, so lookups and inflated views go through a
 * component-aware context. The manager is created on first use under a lock and published through
 * a volatile field. Both onAttach overloads share one injection flag, so whichever runs first does
 * the injection.
 */
package app.checkoutpayment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseBottomSheet;
import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class CheckoutPaymentConfirmationBaseFragment extends  BaseBottomSheet implements GeneratedComponentManager<Object> {
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before inject runs, so a second onAttach call, or an injection that threw, never starts
     * another injection.
     */
    private boolean injectionDone = false;
    private ContextWrapper contextWrapper;
    /**
     * Holds FragmentGetContextFix's answer for the first attach context; getContext consults it
     * once the base context is gone.
     */
    private boolean isHiltAttached;

    private void initializeContextWrapper() {
        // The wrapper is built only once, and later attaches keep it. onAttach(Activity) relies on
        // this when it checks the stored wrapper against the new activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context and the flag false, this returns null rather than the cached
        // wrapper; otherwise it returns the wrapper, creating it first if needed.
        if (super.getContext() == null && !isHiltAttached) {
            return null;
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        if (!injectionDone) {
            injectionDone = true;
            ((CheckoutPaymentConfirmationInjector) generatedComponent()).inject((CheckoutPaymentConfirmationFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        injectIfNecessary();
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        injectIfNecessary();
    }
}
