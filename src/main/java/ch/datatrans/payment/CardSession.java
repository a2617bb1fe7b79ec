package ch.datatrans.payment;

/** A request for a wallet card: its id, where the card goes, and the card once it is there. */
class CardSession {
    private CardInfo2 pendingCard;
    private final String requestId;
    private final ApiDispatcher dispatcher;

    CardSession(String requestId, ApiDispatcher dispatcher) {
        this.requestId = requestId;
        this.dispatcher = dispatcher;
    }

    static CardInfo2 getCardInfo(CardSession session) {
        return session.pendingCard;
    }

    static void resetCardInfo(CardSession session, CardInfo2 card) {
        session.pendingCard = card;
    }

    static ApiDispatcher getDispatcher(CardSession session) {
        return session.dispatcher;
    }

    static String getRequestId(CardSession session) {
        return session.requestId;
    }
}
