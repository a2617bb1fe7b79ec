/*
 * Contract through which a generated component injects members into a MainActivity.
 */
package ch.bls.vbe.activities.main;

public interface MainActivityInjector {
  void injectInto(MainActivity activity);
}
