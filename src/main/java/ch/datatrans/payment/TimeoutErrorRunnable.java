/*
 * Reports a timeout to the WebViewClient reached through a PollTimerTask. It calls that client's
 * onReceivedError with ERROR_TIMEOUT, a fixed description and an empty failing URL. Any exception
 * during that call is caught and logged as a warning, so it does not escape run().
 */
package ch.datatrans.payment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TimeoutErrorRunnable implements Runnable {

    private static final String[] strings = {
            decode(""),
            decode(""),};
    final PollTimerTask owner;

    TimeoutErrorRunnable(PollTimerTask pollTask) {
        this.owner = pollTask;
    }

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int mask = position == 0 ? 112 : position == 1 || position == 2 ? 63 : position == 3 ? 48 : 91;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        try {
            // owner.owner is the TimeoutWebViewClient that the poll task belongs to.
            TimeoutWebViewClient client = owner.owner;
            WebView webView = TimeoutWebViewClient.getWebView(client);
            String description = strings[1];
            // This is the four-argument onReceivedError form, which takes an error code, a
            // description and a failing URL.
            client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, description, "");
        } catch (Exception ex) {
            PaymentLog.logWarning(strings[0], ex);
        }
    }
}
