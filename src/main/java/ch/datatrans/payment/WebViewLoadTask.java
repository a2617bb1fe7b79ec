/*
 * Shows the progress UI and makes sure the manager has a web view. It then dispatches the task's
 * tag and index to that view and posts the callback's content type and data to it. All state is
 * reached through the MainThreadTask that holds this task. Its owner is the WebViewManager, and
 * its tag, index and callback describe what to load.
 */
package ch.datatrans.payment;

class WebViewLoadTask implements Runnable {
    private static final String verboseMessage;
    final MainThreadTask host;

    // Decodes the obfuscated log message.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (next % 5) {
                        case 0:
                            key = 48;
                            break;
                        case 1:
                            key = 123;
                            break;
                        case 2:
                            key = 58;
                            break;
                        case 3:
                            key = 11;
                            break;
                        default:
                            key = 29;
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
            } while (length > pos);
        }
        verboseMessage = new String(chars).intern();
    }

    WebViewLoadTask(MainThreadTask mainThreadTask) {
        this.host = mainThreadTask;
    }

    @Override
    public void run() {
        (WebViewManager.getUi(this.host.owner)).show();
        // An existing web view is reused, and the reuse is only logged at verbose level. With
        // controlFlag nonzero, a new view is built and shown anyway.
        if(WebViewManager.getWebView(this.host.owner) != null) {
            PaymentLog.logVerbose(verboseMessage);
            if(PaymentConstants.controlFlag != 0) {
                WebViewManager.setWebView(this.host.owner, WebViewManager.buildWebView(this.host.owner));
                (WebViewManager.getHost(this.host.owner)).showWebView(WebViewManager.getWebView(this.host.owner));
            }
        } else {
            // With no web view yet, one is built, stored in the manager and handed to the host to
            // display before anything is loaded into it.
            WebViewManager.setWebView(this.host.owner, WebViewManager.buildWebView(this.host.owner));
            (WebViewManager.getHost(this.host.owner)).showWebView(WebViewManager.getWebView(this.host.owner));
        }

        // Both calls need the web view set above; the event is dispatched before the body is
        // posted.
        WebViewManager.getWebView(this.host.owner).dispatchEventWithData(this.host.tag, this.host.index);
        WebViewManager.getWebView(this.host.owner).postUrl(this.host.callback.getContentType(), this.host.callback.getData());
    }
}
