package ch.datatrans.payment;

/**
 * The 3-D Secure wishes sent with a request that may register or use an alias: whether the card
 * holder is asked for a challenge and whether an exemption is requested. In test mode the challenge
 * is asked for, so that it can be tried out; live, the payment service decides.
 */
final class AliasResolver {
    private final boolean testMode;

    AliasResolver(boolean testMode) {
        this.testMode = testMode;
    }

    boolean requestsChallenge() {
        return testMode;
    }

    boolean requestsExemption() {
        return false;
    }
}
