package app.datatrans;

/**
 * The customer a payment is made for, known by its id. DEFAULT stands for no particular customer.
 */
public final class Customer {
    public static final Customer DEFAULT = new Customer(null);

    private final String id;

    public Customer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
