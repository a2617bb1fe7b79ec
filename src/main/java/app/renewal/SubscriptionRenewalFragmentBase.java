/*
 * Hilt base for the subscription renewal fragment. On attach it wraps the host context in a
 * component context wrapper and then injects the fragment through the generated component. Both
 * onAttach overloads call initComponentContext before inject, so the wrapper exists before
 * injection runs. The component manager is built lazily on first use and shared by
 * generatedComponent and inject. getContext, the layout inflater and the default view-model
 * factory all hand out Hilt-aware versions of the platform objects.
 */
package app.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.checkoutpayment.AbstractPaymentFragmentCompose;

import ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SubscriptionRenewalFragmentBase extends AbstractPaymentFragmentCompose implements GeneratedComponentManager {

    /**
     * Built from the first platform context and then reused; onAttach(Activity) checks the
     * activity behind it.
     */
    private ContextWrapper contextWrapper;
    private boolean contextInjected;
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a fully built manager
     * that another thread published.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * Guards inject so that the two onAttach overloads together inject only once.
     */
    private boolean injected = false;

    private void initComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the get-context fix is off; when it is off, getContext keeps
            // returning the wrapper after the platform context becomes null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so if injection throws it is not retried on a later
            // attach.
            injected = true;
            ((SubscriptionRenewalInjector) generatedComponent())
                    .injectSubscriptionRenewalFragment(
                            (SubscriptionRenewalFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach with the fix on, the platform context is null and so is
        // the result.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a wrapper around it gives the views this fragment inflates the
        // component context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A retained fragment re-attached to a different activity would keep a wrapper from the
        // old one, so this check fails before injection runs.
        Preconditions.checkArgument(
                wrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initComponentContext();
        inject();
    }
}
