/*
 * Answers feature-flag queries from an in-memory map that holds only the asset-only-updates
 * default of false. Each query first writes that default if the initialized flag reads false, then
 * reads the stored value under the instance lock.
 */
package app.flags;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagStore {

    private final Map<String, Object> values = new HashMap<>();
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private synchronized void initDefaults() {
        values.put("assetOnlyUpdates", Boolean.FALSE);
    }

    public synchronized boolean isFlagEnabled(String flagName) {
        if (!initialized.get()) {
            initDefaults();
        }
        // Only the asset-only-updates flag is stored; the given name is not consulted.
        Object value = values.get("assetOnlyUpdates");
        // A missing entry or a non-Boolean entry counts as disabled, so the cast below cannot
        // throw ClassCastException.
        if (!(value instanceof Boolean)) {
            return false;
        }
        return ((Boolean) value).booleanValue();
    }
}
