/*
 * Static bridges that fill in omitted arguments before calling LayoutNode's measure,
 * requestMeasure and requestRelayout. Each takes a bit mask in which a set bit means the caller
 * left that parameter out. It substitutes the default for each set bit and forwards the call. Any
 * non-null superMarker is rejected with UnsupportedOperationException before the node is touched.
 */
package app.layout;

public final class LayoutDefaultImpls {
    public static void measureAndLayout$default(LayoutNode layoutNode, boolean flag, int defaultsMask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: measureAndLayout");
        } else if ((defaultsMask & 1) != 0) {
            flag = true;
        }
        layoutNode.measure(flag);
    }

    public static void onRequestMeasure$default(LayoutNode layoutNode, PaymentApiClient paymentApiClient, boolean firstFlag, boolean secondFlag, int defaultsMask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onRequestMeasure");
        } else if ((defaultsMask & 2) != 0) {
            firstFlag = false;
        }
        if ((defaultsMask & 4) != 0) {
            secondFlag = false;
        }
        layoutNode.requestMeasure(paymentApiClient, firstFlag, secondFlag);
    }

    public static void onRequestRelayout$default(LayoutNode layoutNode, PaymentApiClient paymentApiClient, boolean firstFlag, boolean secondFlag, int defaultsMask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onRequestRelayout");
        } else if ((defaultsMask & 2) != 0) {
            firstFlag = false;
        }
        if ((defaultsMask & 4) != 0) {
            secondFlag = false;
        }
        layoutNode.requestRelayout(paymentApiClient, firstFlag, secondFlag);
    }

    static {
        // Reading the static companion field forces LayoutNode's class initialisation when this
        // class is initialised.
        LayoutNode.Companion companion = LayoutNode.companion;
    }
}
