/*
 * Adds injection to a BaseFragment subclass through FragmentComponentManager. Each onAttach
 * overload creates the ContextWrapper once and then injects through the manager's component, cast
 * to ZalririxBradeTecFragmentComponent. The kept wrapper is what getContext returns and what
 * layout inflation uses. ViewModel creation goes through the fragment factory from
 * DefaultViewModelFactories, with the inherited factory as fallback. The injected flag and the
 * null check on the wrapper make the attach work happen only once per instance.
 */
package ch.bls.vbe.features.onboarding.zalririx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that wraps its context and injects the ZalririxBradeTecFragment members on
 * first attach.
 */
public abstract class HiltZalririxBradeTecFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    private boolean needsContextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // needsContextWrapper is true when the get-context fix flag is off; getContext then
            // keeps returning the wrapper even after the base context is gone.
            needsContextWrapper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Lazily created once, guarded by double-checked locking.
    public final FragmentComponentManager componentManager() {
        // The volatile field makes this unlocked check see a fully built manager. The second check
        // inside the lock stops two threads from each creating one.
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
        if (!injected) {
            injected = true;
            ((ZalririxBradeTecFragmentComponent) generatedComponent()).inject(
                    ((ZalririxBradeTecFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = contextWrapper;
        // Rejects reattaching to another activity: an existing wrapper must resolve to the same
        // activity, otherwise checkState throws.
        dagger.hilt.internal.Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !needsContextWrapper) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a context wrapped for this fragment, so views inflated here get
        // that wrapper rather than the bare inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
