/*
 * Base for CheckInFragment that ties it to its Hilt fragment component. Either onAttach overload
 * wraps the attached context once, then injects the fragment's members once through a component
 * that getComponentManager builds lazily under a lock. getContext, the layout inflater and the
 * default ViewModel factory all route through this component context, so views and view models
 * reach the same component.
 */
package app.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.zalririx.checkin.CheckInFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CheckInHiltFragment extends BaseFragment
        implements GeneratedComponentManager<Object> {
    /**
     * Built once and kept for the fragment's life; onAttach(Activity) compares its activity with
     * the newly attached one.
     */
    private ContextWrapper componentContext;
    /**
     * Read from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even while the fragment's own context is null.
     */
    private boolean contextInjected;
    /**
     * Volatile so the unlocked check in getComponentManager sees a manager fully built by another
     * thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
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
            // Null before the first attach, and after detach unless the flag was set.
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super comes first because the wrapper is made from super.getContext(), which is null
        // until the fragment is attached.
        super.onAttach(context);
        ensureComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context wrapper that reaches the fragment's
        // component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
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

    // Injects the fragment's members only once
    protected void injectFragment() {
        if (!injected) {
            // Set before inject; both onAttach overloads call here, so the members are injected
            // only on the first call.
            injected = true;
            ((CheckInFragmentInjector) generatedComponent()).inject(((CheckInFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A wrapper kept from an earlier attach must belong to this activity, or checkState
        // throws, since the kept wrapper and injected members belong to the first activity.
        Preconditions.checkState(
                wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectFragment();
    }
}
