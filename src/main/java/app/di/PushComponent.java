package app.di;

import ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceInjector;

import di.InjectionComponent;

import scopes.ServiceScope;

/**
 * Service-scoped component that only injects the messaging service.
 */
public abstract class PushComponent implements FirebaseMessagingServiceInjector, ServiceScope, InjectionComponent {
}
