package ch.datatrans.payment;

import android.os.Bundle;

/**
 * Follows a Samsung Pay payment: passes each status it gets on to the client and keeps the last one;
 * notes when Samsung Pay has cards to pay with.
 */
class SamsungPayHandler {
    private int state = -1;
    private boolean cardsAvailable;

    static void dispatchPayResult(SamsungPayHandler handler, PaymentApiClient client, int status, Bundle data) {
        handler.state = status;
        client.notifyStatus(status);
    }

    static void update(SamsungPayHandler handler, int state, PaymentApiClient client) {
        handler.state = state;
        client.notifyStatus(state);
    }

    static int getState(SamsungPayHandler handler) {
        return handler.state;
    }

    static void onCardsAvailable(SamsungPayHandler handler) {
        handler.cardsAvailable = true;
    }
}
