/*
 * Gives a DialogFragment dependency injection through FragmentComponentManager. On the first
 * onAttach it wraps the host context once, then asks the lazily created manager for its component,
 * which is cast to DevalueConfirmationDialogComponent and used to inject this instance. After
 * that, getContext and onGetLayoutInflater hand out wrapped contexts, and ViewModel creation goes
 * through the fragment factory from DefaultViewModelFactories. Once set, the wrapper, the manager
 * and the injected flag are never reset for the instance.
 */
package ch.bls.vbe.features.mfk.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltDevalueConfirmationDialog extends DialogFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    private boolean needsContextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The constructors are package-private, so only classes in this package can extend this one.
     */
    HiltDevalueConfirmationDialog() {
    }

    /**
     * Passes the layout id to DialogFragment, which inflates that layout as the fragment's view.
     */
    HiltDevalueConfirmationDialog(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the get-context fix is disabled; getContext uses this to decide
            // whether to keep returning the wrapper once the base context is gone.
            needsContextWrapper = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Lazily created once, guarded by double-checked locking.
    public final FragmentComponentManager componentManager() {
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
            // The flag is set before inject runs, so the second attach path does not inject twice.
            // That path is reached when the platform onAttach(Context) also calls
            // onAttach(Activity).
            injected = true;
            ((DevalueConfirmationDialogComponent) generatedComponent()).inject(
                    ((DevalueConfirmationDialog) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = contextWrapper;
        // Throws IllegalStateException if a wrapper kept from an earlier attach resolves to a
        // different activity, because the wrapper is never replaced.
        Preconditions.checkState(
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
        // After detach super.getContext() is null; with the fix enabled this returns null, and
        // otherwise it still returns the kept wrapper.
        if (super.getContext() == null && !needsContextWrapper) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
