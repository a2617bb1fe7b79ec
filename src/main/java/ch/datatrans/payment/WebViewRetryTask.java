package ch.datatrans.payment;

/** Releases the payment page's web view on the main thread. */
class WebViewRetryTask implements Runnable {
    final WebViewManager owner;

    WebViewRetryTask(WebViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebViewManager.resetWebView(owner);
    }
}
