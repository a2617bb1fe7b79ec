/*
 * Connects a fragment to Hilt dependency injection. When the fragment attaches, it wraps the host
 * context in a component-aware wrapper, builds one FragmentComponentManager on first use, and
 * injects the fragment through JourneyDetailFragmentInjector once. getContext and the layout
 * inflater return the wrapped context. View-model creation goes through Hilt's default factories.
 * Both onAttach overloads follow the same wrap-then-inject order, and the Activity overload also
 * refuses reattachment to a different activity.
 */
package app.journey.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltJourneyDetailFragment extends BaseFragment implements GeneratedComponentManager<Object> {
	/**
	 * Built once by initContextWrapper and reused on every later attach; null until the first
	 * attach or getContext call.
	 */
	private ContextWrapper componentContext = null;
	/**
	 * Holds the result of the FragmentGetContextFix flag check, taken at the same moment the
	 * wrapper is built.
	 */
	private boolean hiltContextReady = false;
	/**
	 * Volatile together with the lock below, so componentManager() can skip locking once the
	 * manager exists.
	 */
	private volatile FragmentComponentManager componentManager = null;
	private final Object componentManagerLock = new Object();
	/**
	 * Lets both onAttach overloads call injectIfNeeded without injecting twice.
	 */
	private boolean injected = false;

	private void initContextWrapper() {
		// The first wrapper is kept, so a later attach never replaces the context that injection
		// used.
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}


	@Override
	public Context getContext() {
		// With no base context and a false flag value, reports no context instead of wrapping a
		// null one.
		if (super.getContext() == null && !hiltContextReady) {
			return null;
		}
		initContextWrapper();
		return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Gives Hilt the base factory so it can build view models through its own factory and fall
		// back to the base one.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		injectIfNeeded();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Cloning the inflater with a wrapped context makes views inflated by this fragment see
		// the fragment's component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	public final FragmentComponentManager componentManager() {
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				// Checked again under the lock, because two threads can both see null before one
				// of them enters.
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

	protected void injectIfNeeded() {
		if (!injected) {
			// Set before the inject call, so a re-entrant call during injection does not inject
			// again.
			injected = true;
			((JourneyDetailFragmentInjector) generatedComponent()).inject(
					UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hilt Fragments are not supposed to ever be reattached using a different context.
		ContextWrapper wrappedContext = componentContext;
		// Only compares when a wrapper already exists; the first attach passes because
		// componentContext is still null.
		Preconditions.checkState(
				wrappedContext == null ||  FragmentComponentManager.findActivity(wrappedContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be"
						+ " retained.");
		initContextWrapper();
		injectIfNeeded();
	}
}
