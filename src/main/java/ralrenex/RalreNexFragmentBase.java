/*
 * Brings Hilt injection to a BrightnessFragment subclass. On attach it wraps the host context in a
 * component context and injects the fragment once through RalreNexFragmentInjector. getContext and
 * onGetLayoutInflater hand out that wrapped context. The component manager is created lazily under
 * a lock and shared by generatedComponent and injection.
 */
package ralrenex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BrightnessFragment;
import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class RalreNexFragmentBase extends BrightnessFragment implements GeneratedComponentManager {
    private ContextWrapper baseContext;
    private boolean hiltContextAvailable;

    /**
     * Only the first call does any work, so later calls keep the first wrapper and flag even if
     * super's context has changed.
     */
    private void initContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment has no context of its own and the flag stored by
        // initContext is false; otherwise it builds the wrapper if needed and returns it.
        if (super.getContext() == null && !hiltContextAvailable) {
            return null;
        }
        initContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity overload also runs these two steps, so injection happens on the first
        // attach whichever overload the framework calls.
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    protected void injectOnce() {
        // The injected flag limits injection to once per instance, even across repeated attaches.
        if (!injected) {
            injected = true;
            ((RalreNexFragmentInjector) generatedComponent()).injectFragment((MfkRalreNexFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once set,
        // and the second check inside stops two threads from each creating a manager.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = baseContext;
        // Rejects a reattach to an activity other than the one the existing wrapper was built
        // from.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }
}
