package ch.datatrans.payment;

/** Hands a card read from a wallet to the request that asked for it. */
interface ApiDispatcher {
    void dispatch(String requestId, CardInfo2 card);
}
