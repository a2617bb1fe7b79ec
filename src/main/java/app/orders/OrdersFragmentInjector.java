package app.orders;

import ch.bls.vbe.features.profile.orders.OrdersFragment;

/**
 * OrdersFragmentBase casts the generated component to this, so the component must implement it.
 */
public interface OrdersFragmentInjector {
    void inject(OrdersFragment fragment);
}
