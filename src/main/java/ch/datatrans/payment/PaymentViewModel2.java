/*
 * Holds the settings and state of one payment: URLs, flags, the chosen payment method, customer
 * and address data, a Google Pay configuration, a token and a map of extra parameters. Only five
 * fields have setters here: completed, callback, result handler, registered and redirect required.
 * The others keep their initial values within this class: null for objects, false for flags,
 * except active, which starts true. PaymentProcessor2 reads the redirect and completed flags to
 * choose a request type and attaches the extras map to each request.
 */
package ch.datatrans.payment;

import app.datatrans.Customer;

import java.util.HashMap;
import java.util.Map;

public class PaymentViewModel2 {
    private String transactionId;
    private String cancelUrl;
    private String successUrl;
    private String errorUrl;
    private boolean redirectRequired;
    private boolean completed = false;
    private boolean cancelled = false;
    private boolean loading = false;

    private CardData paymentMethod;

    private ParamWriter callback;
    private CardDetails cardDetails;
    private Customer contact;
    private Address address;
    private GooglePayConfig googlePayConfig;

    private boolean active = true;
    private boolean registered = false;
    private String token;
    private PaymentRequest2 resultHandler;
    /**
     * Starts as an empty map and is never reassigned here. getExtras returns this same map, so
     * entries a caller adds are seen by every later getExtras call.
     */
    private Map<String, String> extras = new HashMap<>();

    /**
     * The protected constructor limits creation to this package and subclasses.
     */
    protected PaymentViewModel2() {
    }

    /**
     * Unlike the other getters, this one is protected, so only the package and subclasses can read
     * it; PaymentProcessor2 uses it to choose the request type.
     */
    protected boolean isRedirectRequired() {
        return redirectRequired;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public ParamWriter getCallback() {
        return callback;
    }

    public PaymentRequest2 getResultHandler() {
        return resultHandler;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public GooglePayConfig getGooglePayConfig() {
        return googlePayConfig;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getToken() {
        return token;
    }

    public Address getAddress() {
        return address;
    }

    public CardData getPaymentMethod() {
        return paymentMethod;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public Customer getContact() {
        return contact;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** True while the result is still being loaded elsewhere: the flow then ends without its own checks. */
    public boolean isLoading() {
        return loading;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCallback(ParamWriter callback) {
        this.callback = callback;
    }

    public void setResultHandler(PaymentRequest2 resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setRedirectRequired(boolean redirectRequired) {
        this.redirectRequired = redirectRequired;
    }
}
