package ch.datatrans.payment;

/**
 * The states of a payment process, in the order the process passes them: not started, running,
 * waiting for the user, finishing, done with a result, cancelled by the user (COMPLETED), failed.
 */
public enum PaymentState {
    IDLE,
    RUNNING,
    WAITING,
    FINISHED,
    DONE,
    COMPLETED,
    FAILED
}
