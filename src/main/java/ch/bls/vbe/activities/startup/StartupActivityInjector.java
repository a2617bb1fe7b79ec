/*
 * Component contract that fills a StartupActivity's injected fields in one call.
 */
package ch.bls.vbe.activities.startup;

public interface StartupActivityInjector {
    void inject(StartupActivity activity);
}
