package ch.datatrans.payment;

import android.net.Uri;

/**
 * Catches the payment page's return to the error, cancel and success addresses and reports the
 * outcome: an error as a PaymentFailure, a cancel through onStart, a success with its session data.
 * The error address is tested first, so an address that matches several counts as an error.
 */
class ReturnUrlHandler implements NavigationListener {
    private final ReturnUrls urls;
    private final ResponseCallback callback;

    ReturnUrlHandler(ReturnUrls urls, ResponseCallback callback) {
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    public boolean canHandle(String url) {
        return urls.isErrorUrl(url) || urls.isCancelUrl(url) || urls.isSuccessUrl(url);
    }

    @Override
    public void handle(String url) {
        SessionData data = parse(url);
        if (urls.isErrorUrl(url)) {
            int code = data.getErrorCode() == null ? -1 : data.getErrorCode();
            callback.onError(new PaymentFailure(data.getErrorMessage(), code, null), data.getTransactionId());
        } else if (urls.isCancelUrl(url)) {
            callback.onStart();
        } else {
            callback.onResult(data);
        }
    }

    @Override
    public boolean shouldLoad(String url) {
        return !canHandle(url);
    }

    private static SessionData parse(String url) {
        Uri uri = Uri.parse(url);
        SessionData data = new SessionData();
        data.setTransactionId(uri.getQueryParameter("transactionId"));
        data.setRefId(uri.getQueryParameter("refno"));
        data.setErrorMessage(uri.getQueryParameter("errorMessage"));
        String errorCode = uri.getQueryParameter("errorCode");
        if (errorCode != null) {
            try {
                data.setErrorCode(Integer.valueOf(errorCode));
            } catch (NumberFormatException e) {
                data.setErrorCode(-1);
            }
        }
        return data;
    }
}
