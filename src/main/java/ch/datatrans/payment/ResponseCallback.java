package ch.datatrans.payment;

interface ResponseCallback {

    void onStart();

    void onResult(PaymentResponse response);

    void onError(Exception e, String method);

}
