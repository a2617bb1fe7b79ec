/*
 * Sends one analytics event that carries a single key–value pair and then flushes the tracker so
 * the event goes out at once. The key is a class constant built once in the static initializer,
 * and the value is given at construction. run puts both into a map and reports it under the
 * tracking id that PaymentProcessor loads for the stored context.
 */
package ch.datatrans.payment;

import android.content.Context;

import analytics.AnalyticsTracker;
import analytics.EventType;

import java.util.HashMap;
import java.util.Map;

final class EventTrackingTask implements Runnable {
    final Context appContext;
    private static final String eventKey;
    final String eventValue;

    // Decodes the obfuscated event key.
    static {
        // Each character is XORed with one of five fixed keys, chosen by its index modulo 5, so
        // the key sequence repeats every five characters.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (next % 5) {
                        case 0:
                            key = 12;
                            break;
                        case 1:
                            key = 52;
                            break;
                        case 2:
                            key = 93;
                            break;
                        case 3:
                            key = 11;
                            break;
                        default:
                            key = 13;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = next;
            } while (length > pos);
        }
        // Interning makes the key share the JVM's canonical String instance for that text.
        eventKey = new String(chars).intern();
    }

    @Override
    public void run() {
        Map<String, Object> m = new HashMap<>();
        m.put(eventKey, this.eventValue);
        // The event is sent as EventType.VALUE_EVENT, using the tracking id loaded for this
        // context at the moment run executes.
        AnalyticsTracker.getInstance().trackEvent(this.appContext, EventType.VALUE_EVENT, PaymentProcessor.loadTrackingId(this.appContext), m);
        AnalyticsTracker.getInstance().flush();
    }

    EventTrackingTask(String eventValue, Context appContext) {
      this.eventValue = eventValue;
      this.appContext = appContext;

    }
}
