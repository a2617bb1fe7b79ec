package ch.datatrans.payment;

/** An authorization request to the payment service, for the transaction or token it names. */
abstract class BaseParams {
    private final String id;

    BaseParams(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }
}
