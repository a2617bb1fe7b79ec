/*
 * Wires Hilt into the info-message detail fragment. It wraps the fragment's context and layout
 * inflater so lookups reach the fragment's component, creates the component manager lazily and
 * injects the fragment once on attach. Both onAttach overloads call ensureContextWrapper before
 * injectFragment. The view-model factory comes from DefaultViewModelFactories, which is given the
 * superclass factory as its default.
 */
package app.infomessage2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.infomessage.InfoMessageDetailFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InfoMessageFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
   private ContextWrapper contextWrapper;
   private boolean componentContextChecked;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock;
   private boolean injected;

   public InfoMessageFragmentBase() {
      this.componentManagerLock = new Object();
      this.injected = false;
   }

   /**
    * Builds the wrapper only once, and records the FragmentGetContextFix flag read at that same
    * moment.
    */
   private void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.componentContextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      Context context;
      // componentContextChecked is set only together with contextWrapper. So when the base context
      // is gone, the result is null unless that flag was true, in which case the existing wrapper
      // is returned again rather than rebuilt.
      if (super.getContext() == null && !this.componentContextChecked) {
         context = null;
      } else {
         this.ensureContextWrapper();
         context = this.contextWrapper;
      }

      return context;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.injectFragment();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      LayoutInflater localInflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      return localInflater;
   }

   public final FragmentComponentManager componentManager() {
      // Double-checked locking: the volatile field lets other threads see a fully built manager,
      // and the lock keeps a second one from being created.
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void injectFragment() {
      // Both onAttach overloads call this, and the flag limits injection to one run. It is set
      // before injecting, so an injection that fails is not retried.
      if (!this.injected) {
         this.injected = true;
         // The component must implement InfoMessageDetailInjector, as VbeFeatureComponent does,
         // and this object must be an InfoMessageDetailFragment; otherwise the casts throw.
         Object component = this.generatedComponent();
         ((InfoMessageDetailInjector)component).injectInfoMessageDetailFragment((InfoMessageDetailFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // The wrapper is kept from the first attach, so attaching to a different activity fails the
      // checkState below.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectFragment();
   }
}
