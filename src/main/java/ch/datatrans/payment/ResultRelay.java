package ch.datatrans.payment;

/** Relays the results and events of a payment app running in another process. */
interface ResultRelay {
    interface Listener {
        void onResult(int resultCode, android.os.Bundle data);

        void onEvent(int eventCode, android.os.Bundle data);
    }
}
