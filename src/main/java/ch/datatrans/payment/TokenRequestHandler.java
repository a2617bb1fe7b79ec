/*
 * Holds the state of one alias-token request as fields reached only through static accessors, with
 * the token as the one mutable field, set through setToken. buildResult turns it into an ALIAS
 * CardInfo3 whose second and third arguments both equal the token, with zero for the two numeric
 * arguments and the payment's refno last. So setToken must run before buildResult, or both token
 * arguments come out null.
 */
package ch.datatrans.payment;

/**
 * Asks the payment service for the alias token of a payment and hands the alias card to the listener
 * (the work runs in TransactionRunnable).
 */
class TokenRequestHandler {
    private final ProgressController controller;
    private final PaymentClient tokenService;
    private final Payment configuration;
    private final ResultListener listener;
    private final String identifier;
    private String token;

    TokenRequestHandler(ProgressController controller, PaymentClient tokenService, Payment configuration, ResultListener listener, String identifier) {
        this.controller = controller;
        this.tokenService = tokenService;
        this.configuration = configuration;
        this.listener = listener;
        this.identifier = identifier;
    }

    static ProgressController getController(TokenRequestHandler handler) {
        return handler.controller;
    }

    static PaymentClient getTokenService(TokenRequestHandler handler) {
        return handler.tokenService;
    }

    static Payment getConfiguration(TokenRequestHandler handler) {
        return handler.configuration;
    }

    static void setToken(TokenRequestHandler handler, String token) {
        handler.token = token;
    }

    static CardInfo3 buildResult(TokenRequestHandler handler) {
        // Example: with token t and refno r, the card is built as (ALIAS, t, t, 0, 0, r).
        return new CardInfo3(PaymentConstants.ALIAS, handler.token, handler.token, 0, 0, handler.configuration.getRefno());
    }

    static ResultListener getListener(TokenRequestHandler handler) {
        return handler.listener;
    }

    static String getIdentifier(TokenRequestHandler handler) {
        return handler.identifier;
    }
}
