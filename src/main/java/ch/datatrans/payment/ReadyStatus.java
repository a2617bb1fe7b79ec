/*
 * Pairs a readiness flag with a message. Both are set in the constructor and are only ever read
 * back through getters.
 */
package ch.datatrans.payment;

final class ReadyStatus {
    private boolean ready;
    private String message;

    ReadyStatus(boolean ready, String message) {
        this.ready = ready;
        this.message = message;
    }

    boolean isReady() {
        return ready;
    }

    String getMessage() {
        return message;
    }
}
