/*
 * Gathers the activity-level contracts as one abstract type with an empty body. These are the
 * injector interfaces for the listed activities and for the base activity, Hilt's activity
 * component, the activity entry point of DefaultViewModelFactories and the entry point that builds
 * fragment components. It implements none of their methods, so a concrete subclass must supply
 * every one.
 */
package app.di;

import ch.bls.vbe.activities.agb.AgbActivityInjector;
import ch.bls.vbe.activities.main.MainActivityInjector;
import ch.bls.vbe.activities.startup.StartupActivityInjector;
import ch.bls.vbe.base.BaseActivityInjector;
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivityInjector;
import ch.bls.vbe.features.onboarding.zalririx.ZalririxOnboardingActivityComponent;
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivityInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseComponent implements AgbActivityInjector, MainActivityInjector, StartupActivityInjector, BaseActivityInjector, CheckInTicketActivityInjector, ZalririxOnboardingActivityComponent, VbeOnboardingActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
