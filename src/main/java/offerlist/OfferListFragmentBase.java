/*
 * Gives the offer-list fragment, a payment fragment subclass, Hilt injection by wrapping its
 * context and injecting OfferListFragment on first attach. Each onAttach overload prepares the
 * wrapper before calling injectOnce, so the component-aware context is ready before any getContext
 * call made after attach. A flag keeps injection to one run per instance. The component manager is
 * created lazily behind a double-checked lock. Inflated views and the default ViewModel factory
 * are routed through Hilt helpers as well.
 */
package offerlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ch.bls.vbe.features.schedule.offer.OfferListFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;

import app.checkoutpayment.AbstractPaymentFragment;

public abstract class OfferListFragmentBase extends AbstractPaymentFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once from the first host context; every later getContext and attach reuses this same
     * wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * Stores the get-context-fix flag result; when true, getContext still returns the wrapper
     * after the host context is gone.
     */
    private boolean hasComponentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile so a manager assigned inside the lock is seen fully built by threads that skip the
     * lock.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private void initializeComponentContext() {
        // Guarded so the wrapper and the flag are computed once, together, from the first host
        // context.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while unattached unless the flag says to keep returning the wrapper, which
        // avoids wrapping a null context.
        if (super.getContext() == null && !this.hasComponentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A retained fragment re-attached to another activity would pair the old wrapper with a
        // new host; this throws IllegalStateException instead.
        Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wrapping the inflater's context lets views inflated here reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so that concurrent first calls produce a single
                // manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if (this.injected) {
            return;
        }
        // Marked before the injection call, so any repeat attach leaves at the check above.
        this.injected = true;
        ((OfferListFragmentInjector) generatedComponent()).injectFragment((OfferListFragment) UnsafeCasts.unsafeCast(this));
    }
}
