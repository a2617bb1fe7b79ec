package ch.datatrans.payment;

/** Dismisses a progress dialog that may not exist. */
final class ProgressHelper {
    private ProgressHelper() {
    }

    static void dismiss(ProgressController controller) {
        if (controller != null) {
            controller.dismiss();
        }
    }
}
