package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the payment code's events in memory under a tracking id of this app run until flush, which
 * drops them (they stay on the device: no analytics service is contacted).
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final String trackingId = UUID.randomUUID().toString();
    private final List<Map<String, Object>> pending = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public synchronized void trackEvent(Context context, EventType type, String trackingId, Map<String, Object> values) {
        Map<String, Object> event = new HashMap<>(values);
        event.put("type", type.name());
        event.put("trackingId", trackingId);
        pending.add(Collections.unmodifiableMap(event));
    }

    public synchronized void flush() {
        pending.clear();
    }
}
