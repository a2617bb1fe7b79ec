package app.layout;

/**
 * A node that a LayoutNode is asked to measure or lay out again.
 */
public interface PaymentApiClient {
}
