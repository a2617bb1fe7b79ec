/*
 * Application-wide component type that carries the @Singleton scope. It combines
 * ApplicationInjector and the startup and language-util entry points with Hilt's builders for
 * activity-retained and service components and with the FragmentGetContextFix entry point.
 */
package app.di;

import ch.bls.vbe.activities.startup.StartupEntryPointChild;
import ch.bls.vbe.base.BaseActivity;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

@Singleton
public abstract class SingletonComponent implements StartupEntryPointChild, ApplicationInjector, BaseActivity.LanguageUtilProvider, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
