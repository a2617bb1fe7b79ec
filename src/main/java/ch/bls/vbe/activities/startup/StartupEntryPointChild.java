/*
 * Subtype of StartupEntryPoint that adds no methods of its own.
 */
package ch.bls.vbe.activities.startup;

public interface StartupEntryPointChild extends StartupActivity.StartupEntryPoint {
}
