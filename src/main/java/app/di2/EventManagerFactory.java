/*
 * Supplies the NotReadyResolutionService that SdkModule.journeyTracking builds from a TrackerApi,
 * a TrackingEventApi and a TrackerActiveMonitor. get() resolves the three providers in that order
 * and hands the results, with the module, to the static provideEventManager, which throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import javax.inject.Provider;

import api.TrackerApi;
import api.TrackingEventApi;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;
import tracker.NotReadyResolutionService;
import tracker.TrackerActiveMonitor;

public final class EventManagerFactory implements Provider {
    private final SdkModule module;

    /**
     * Yields the TrackerApi, the first argument to journeyTracking.
     */
    private final Provider<TrackerApi> apiEndpointProvider;

    /**
     * Yields the TrackingEventApi, the second argument to journeyTracking.
     */
    private final Provider<TrackingEventApi> apiCredentialsProvider;

    /**
     * Yields the TrackerActiveMonitor, the third argument to journeyTracking.
     */
    private final Provider<TrackerActiveMonitor> eventFilterProvider;

    public EventManagerFactory(SdkModule module, Provider<TrackerApi> apiEndpointProvider, Provider<TrackingEventApi> apiCredentialsProvider, Provider<TrackerActiveMonitor> eventFilterProvider) {
        this.module = module;
        this.apiEndpointProvider = apiEndpointProvider;
        this.apiCredentialsProvider = apiCredentialsProvider;
        this.eventFilterProvider = eventFilterProvider;
    }

    @Override
    public NotReadyResolutionService get() {
        // Nothing is cached; every call builds a fresh argument set and asks the module again.
        return EventManagerFactory.provideEventManager(this.module, this.apiEndpointProvider.get(), this.apiCredentialsProvider.get(), this.eventFilterProvider.get());
    }

    public static NotReadyResolutionService provideEventManager(SdkModule module, TrackerApi trackerApi, TrackingEventApi trackingEventApi, TrackerActiveMonitor trackerActiveMonitor) {
        return Preconditions.checkNotNullFromProvides(module.journeyTracking(trackerApi, trackingEventApi, trackerActiveMonitor));
    }

    public static EventManagerFactory create(SdkModule module, Provider<TrackerApi> apiEndpointProvider, Provider<TrackingEventApi> apiCredentialsProvider, Provider<TrackerActiveMonitor> eventFilterProvider) {
        return new EventManagerFactory(module, apiEndpointProvider, apiCredentialsProvider, eventFilterProvider);
    }
}
