/*
 * Contract through which a generated component injects members into an AgbActivity.
 */
package ch.bls.vbe.activities.agb;

public interface AgbActivityInjector {
  void injectInto(AgbActivity activity);
}
