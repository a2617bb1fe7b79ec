/*
 * Abstract type for Hilt's activity-retained scope. It joins ActivityRetainedComponent with the
 * entry points for building activity components and for the retained lifecycle, and implements
 * none of their methods.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

public abstract class FragmentComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
