package ch.datatrans.payment;

/**
 * Looks at each address the payment page navigates to and handles the ones it knows.
 */
interface NavigationListener {
    boolean canHandle(String url);

    void handle(String url);

    /** False when the page must not go on to the address (the flow ends there). */
    boolean shouldLoad(String url);
}
