/*
 * Component contract that injects a FirebaseMessagingServiceImpl's fields in one call.
 */
package ch.bls.vbe.features.zalririx.push;

public interface FirebaseMessagingServiceInjector {
    void injectFirebaseService(FirebaseMessagingServiceImpl service);
}
