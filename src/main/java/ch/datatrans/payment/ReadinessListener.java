/*
 * Two-outcome listener told either onAccepted or onRejected; NoOpListener implements it with empty
 * bodies.
 */
package ch.datatrans.payment;

interface ReadinessListener {
    void onAccepted();

    void onRejected();
}
