package app.di;

import ch.bls.vbe.activities.startup.StartupEntryPointChild;
import ch.bls.vbe.base.BaseActivity;

import contexts.ContextChecks;

import di.InjectionComponent;

import javax.inject.Singleton;

/**
 * Application-wide singleton; it implements ApplicationInjector, so injectApplication is reached
 * through this component.
 */
@Singleton
public abstract class SingletonComponent implements StartupEntryPointChild, ApplicationInjector, BaseActivity.LanguageUtilProvider, ContextChecks.ContextChecksEntryPoint, dagger.hilt.android.internal.managers.b_2.b_3, dagger.hilt.android.internal.managers.g_2.a_2, InjectionComponent {
}
