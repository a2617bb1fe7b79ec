package app.datatrans;

/**
 * How a flow started by DatatransPaymentFragment ended.
 */
public enum FlowResult {
    RESULT_OK,
    RESULT_CANCELED,
    NO_LISTENER,
    NO_RESULT_URL,
    NO_ACTIVITY;

    /** Always 0 unless a flow raised it; the fragment tests it to end its branches. */
    public static int flowCount;
}
