package app.layout;

/**
 * The view model whose services ServiceLocator keeps.
 */
public class PaymentViewModel2 {
}
