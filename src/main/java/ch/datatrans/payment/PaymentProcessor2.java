/*
 * Sends authorization requests through the PaymentClient while a progress indicator is shown, then
 * reports the outcome through PaymentCallbacks. processPayment builds a CardPaymentRequest whose
 * request type and extra fields depend on the view model and the card's payment method.
 * executeRequest and submitPayment send a PaymentParams2 instead. On each path the indicator is
 * shown before the gateway call and hidden before the outcome callback, on success and failure
 * alike. The three request-type strings come from a table filled in the static initializer.
 */
package ch.datatrans.payment;

import android.content.Context;

import analytics.AnalyticsTracker;

class PaymentProcessor2 {
    private static final String[] table;
    private final PaymentClient gateway;
    private final PaymentCallbacks callbacks;
    private final ProgressController uiCallbacks;
    private PaymentViewModel2 options;

    // Decodes the obfuscated string table.
    static {
        // Three slots are filled in order: stage -1 stores slot 0, stage 0 stores slot 1, and
        // stage 1 stores slot 2 and publishes the table.
        String[] decoded = new String[3];
        String encoded = "";
        int stage = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow;
            // A one-character string is decoded before the end check, and a longer one after it.
            // Either way, each character is XORed once with a key chosen by its index modulo 5.
            if (length == 1) {
                decodeNow = 1;
            } else {
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (next % 5) {
                            case 0:
                                key = 127;
                                break;
                            case 1:
                                key = 89;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 115;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Stage -1 takes the outer fallback branch, stage 0 takes the else branch, and
                    // stage 1 ends the loop.
                    if (stage != 0) {
                        if (stage == 1) {
                            decoded[slot] = value;
                            table = decoded;
                            break outer;
                        }
                        decoded[slot] = value;
                        encoded = "";
                        stage = 0;
                        slot = 1;
                    } else {
                        decoded[slot] = value;
                        encoded = "";
                        slot = 2;
                        stage = 1;
                    }
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    PaymentProcessor2(PaymentClient paymentClient, ProgressController progressController, PaymentViewModel2 paymentViewModel2, PaymentCallbacks paymentCallbacks) {
        this.gateway = paymentClient;
        this.uiCallbacks = progressController;
        this.options = paymentViewModel2;
        this.callbacks = paymentCallbacks;
    }

    private CardPaymentRequest buildRequest(Context context, CardInfo2 cardInfo2, String str, Payment payment, String str2) {
        int flag = PaymentConstants.controlFlag;
        String type;
        CardPaymentRequest paymentParams = new CardPaymentRequest(str, payment, cardInfo2);
        // With a redirect required and controlFlag zero, the type is table[0]. Otherwise the
        // completed flag decides: table[2] when true, table[1] when false. For example, redirect
        // false with completed true gives table[2].
        if (this.options.isRedirectRequired()) {
            type = table[0];
            if (flag != 0) {
                type = this.options.isCompleted() ? table[2] : table[1];
            }
        } else {
            type = this.options.isCompleted() ? table[2] : table[1];
        }
        paymentParams.setRequestType(type);
        paymentParams.setExtras(this.options.getExtras());
        paymentParams.setMetadata(str2);
        // With controlFlag zero, a matching method type returns at once, so at most one of the
        // three method-specific fields is set. The session-id type stores the current analytics
        // tracking id for this context and also sends it with the request.
        if (cardInfo2.getPaymentMethod() == PaymentConstants.TYPE_WITH_SESSION_ID) {
            String trackingId = AnalyticsTracker.getInstance().getTrackingId();
            PaymentProcessor.storeTrackingId(context, trackingId);
            paymentParams.setTrackingId(trackingId);
            if (flag == 0) {
                return paymentParams;
            }
        }
        if (cardInfo2.getPaymentMethod() == PaymentConstants.TYPE_WITH_ERROR_URL) {
            paymentParams.setErrorUrl(this.options.getErrorUrl());
            if (flag == 0) {
                return paymentParams;
            }
        }
        // A method matching none of the three types gets only the common fields set above.
        if (cardInfo2.getPaymentMethod() == PaymentConstants.TYPE_WITH_PARAM_WRITER) {
            paymentParams.setParamWriter(this.options.getCallback());
        }
        return paymentParams;
    }

    void processPayment(Context context, CardInfo2 cardInfo2, String str, Payment payment, String str2) {
        try {
            this.uiCallbacks.show();
            // The request is built inside the try, so an exception from buildRequest also hides
            // the indicator and reaches onPaymentError.
            PageResult paymentResult = this.gateway.authorize(buildRequest(context, cardInfo2, str, payment, str2));
            this.uiCallbacks.hide();
            this.callbacks.onSuccess(paymentResult.getResult());
        } catch (Exception e) {
            this.uiCallbacks.hide();
            // The error is reported together with the same str argument that went into the
            // request.
            this.callbacks.onPaymentError(e, str);
        }
    }

    void executeRequest(PaymentParams2 paymentParams) {
        try {
            // Extras are taken from the view model just before sending, as buildRequest does for
            // card requests.
            paymentParams.setExtras(this.options.getExtras());
            this.uiCallbacks.show();
            PageResult paymentResult = this.gateway.authorize(paymentParams);
            this.uiCallbacks.hide();
            // A result with additional data goes to onSuccessWithData. With controlFlag zero that
            // is the only success callback; otherwise onSuccess follows it.
            if (paymentResult.getAdditionalData() != null) {
                this.callbacks.onSuccessWithData(paymentResult.getResult(), paymentResult.getAdditionalData());
                if (PaymentConstants.controlFlag == 0) {
                    return;
                }
            }
            this.callbacks.onSuccess(paymentResult.getResult());
        } catch (Exception e) {
            this.uiCallbacks.hide();
            // The failure is reported with the token carried by the params.
            this.callbacks.onPaymentError(e, paymentParams.getToken());
        }
    }

    void submitPayment(String token, Payment payment) {
        // The params carry the token, the payment's currency and reference, and the view model's
        // completed flag.
        executeRequest(new PaymentParams2(token, payment.getCurrency(), payment.getReference(), this.options.isCompleted()));
    }
}
