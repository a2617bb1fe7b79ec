/*
 * Adapts SdkModule.drateRioTrackingServicePort to the Provider interface. get() resolves the
 * TrackersManager, the JourneyTrackingImpl and the ServerClock in that order, then passes them,
 * with the module, to the static provideSession, which throws NullPointerException if the module
 * returns null. Callers that already hold all three can call provideSession directly.
 */
package app.di2;

import dagger.internal.Preconditions;
import app.tracking2.TrackersManager;
import clock.ServerClock;
import draterio.TrackingPort;
import javax.inject.Provider;
import sdk.di.SdkModule;
import tracker.JourneyTrackingImpl;

/**
 * Supplies the TrackingPort built by SdkModule.drateRioTrackingServicePort from a TrackersManager, a
 * JourneyTrackingImpl and a ServerClock.
 */
public final class SessionFactory implements Provider {
    private final SdkModule module;

    /**
     * Yields the TrackersManager, the first argument to drateRioTrackingServicePort.
     */
    private final Provider<TrackersManager> configProvider;

    /**
     * Yields the JourneyTrackingImpl, the second argument.
     */
    private final Provider<JourneyTrackingImpl> eventSinkProvider;

    /**
     * Yields the ServerClock, the type RepositoryFactory produces, passed third.
     */
    private final Provider<ServerClock> repositoryProvider;

    public SessionFactory(SdkModule module, Provider<TrackersManager> configProvider, Provider<JourneyTrackingImpl> eventSinkProvider, Provider<ServerClock> repositoryProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SessionFactory create(SdkModule module, Provider<TrackersManager> configProvider, Provider<JourneyTrackingImpl> eventSinkProvider, Provider<ServerClock> repositoryProvider) {
        return new SessionFactory(module, configProvider, eventSinkProvider, repositoryProvider);
    }

    @Override
    public TrackingPort get() {
        // No TrackingPort is kept; each call builds a new argument set.
        return SessionFactory.provideSession(this.module, this.configProvider.get(), this.eventSinkProvider.get(), this.repositoryProvider.get());
    }

    public static TrackingPort provideSession(SdkModule module, TrackersManager trackersManager, JourneyTrackingImpl journeyTracking, ServerClock serverClock) {
        return Preconditions.checkNotNullFromProvides(module.drateRioTrackingServicePort(trackersManager, journeyTracking, serverClock));
    }
}
