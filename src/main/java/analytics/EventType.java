package analytics;

/** Kinds of events the payment code records. */
public enum EventType {
    VALUE_EVENT
}
