/*
 * Base fragment that sets up Hilt dependency injection: it lazily builds a
 * FragmentComponentManager, wraps the host context so lookups reach the fragment's component, and
 * injects the fragment once when it is attached. Both onAttach overloads run initContextWrapper
 * before injectFragment, so the wrapper and the getContext flag are ready before injection.
 * getContext, the layout inflater and the ViewModel factory all route through the same component
 * manager.
 */
package app.subscription3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListFragment;
import app.checkoutpayment.AbstractPaymentFragmentCompose;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltInjectableFragment extends AbstractPaymentFragmentCompose implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully published manager
     * created on another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Set only on first wrapper creation and false until then, so getContext returns null for a
     * fragment that has never been attached.
     */
    private boolean disableGetContextFix;
    private boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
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

    // Injects the fragment only once, on its first attach.
    protected void injectFragment() {
        // Not synchronized; the flag alone stops the second onAttach overload from injecting
        // again, since both overloads call this method.
        if (!injected) {
            injected = true;
            ((SubscriptionOfferListFragmentInjector) generatedComponent())
                    .injectSubscriptionOfferListFragment((SubscriptionOfferListFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With the fix active, a detached fragment reports no context instead of the wrapper kept
        // from an earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels are created through the Hilt component.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context lets views inflated for this fragment
        // resolve the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Fails when a wrapper already exists for a different activity, that is, when the fragment
        // is reattached to a new host.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }
}
