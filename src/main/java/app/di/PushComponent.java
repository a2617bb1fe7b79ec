/*
 * Service-scope type joining the Firebase messaging service injector with Hilt's service
 * component; every method stays abstract.
 */
package app.di;

import ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.components.ServiceComponent;

public abstract class PushComponent implements FirebaseMessagingServiceInjector, ServiceComponent, GeneratedComponent {
}
