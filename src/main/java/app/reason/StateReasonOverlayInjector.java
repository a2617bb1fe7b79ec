package app.reason;

/**
 * Implemented by the fragment component (app.di.VbeFeatureComponent lists it among its fragment
 * injectors).
 */
public interface StateReasonOverlayInjector {
}
