/*
 * Component contract that injects a BaseActivity's fields in one call.
 */
package ch.bls.vbe.base;

public interface BaseActivityInjector {
    void injectBaseActivity(BaseActivity activity);
}
