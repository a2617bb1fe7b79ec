/*
 * Attaches a Hilt component to a settings fragment and injects it once. Each onAttach overload
 * runs initContext, which wraps the host context the first time, then injectFragment, which gets
 * the component from a lazily created manager, casts it to SettingsFragmentInjector and hands over
 * this as a SettingsFragment. getContext and onGetLayoutInflater return wrapped contexts so that
 * lookups made through them reach that component.
 */
package ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.profile.settings.SettingsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment that can contain dagger hilt injected properties
 */
public abstract class HiltSettingsFragment extends BaseFragmentCompose
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so a thread skipping the lock in getComponentManager never sees a half-built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    // Whether this fragment has been injected.
    private boolean injected = false;

    private ContextWrapper componentContext;

    // When false, getContext() returns null while the fragment has no host context.
    private boolean allowNullContext;

    /**
     * Runs its body once; afterwards the first wrapper and the flag computed from the first host
     * context stay in place.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            allowNullContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first initContext allowNullContext is false, so with no host context this
        // returns null rather than a wrapper around null.
        if (super.getContext() == null && !allowNullContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    /**
     * Wraps the default view model factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                        this,
                        super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone is bound to a wrapper of the inflater, so views it inflates resolve against
        // this fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
        // First check skips the lock once the manager exists; the second, inside the lock, keeps
        // two racing threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // Marked before injecting, so a repeated onAttach, from either overload, leaves the
        // fragment injected once.
        if (!injected) {
            injected = true;
            SettingsFragmentInjector injector =
                    (SettingsFragmentInjector)
                            generatedComponent();
            // Holds only when the runtime instance is a SettingsFragment; otherwise
            // ClassCastException is thrown here.
            SettingsFragment settingsFragment =
                    UnsafeCasts.unsafeCast(this);
            injector.injectSettingsFragment(settingsFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Reattaching to a different activity once a wrapper exists makes checkState throw
        // IllegalStateException; the same activity, or no wrapper yet, passes.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}
