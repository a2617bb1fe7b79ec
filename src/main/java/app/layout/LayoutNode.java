package app.layout;

/**
 * Measures and lays out its nodes; LayoutDefaultImpls fills in the arguments callers leave out.
 */
public interface LayoutNode {
    Companion companion = new Companion();

    void measure(boolean flag);

    void requestMeasure(PaymentApiClient node, boolean firstFlag, boolean secondFlag);

    void requestRelayout(PaymentApiClient node, boolean firstFlag, boolean secondFlag);

    final class Companion {
    }
}
