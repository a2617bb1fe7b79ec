package app.layout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the services made for each view model, by type, so they can be cleared together.
 */
final class ServiceLocator {
    private static final Map<PaymentViewModel2, Map<Class<?>, Object>> SERVICES = new WeakHashMap<>();

    static synchronized Map<Class<?>, Object> find(PaymentViewModel2 owner) {
        Map<Class<?>, Object> services = SERVICES.get(owner);
        if (services == null) {
            services = new HashMap<>();
            SERVICES.put(owner, services);
        }
        return services;
    }
}
