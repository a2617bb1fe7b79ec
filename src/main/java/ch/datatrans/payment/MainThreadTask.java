/*
 * SafeRunnable that wraps itself in a WebViewLoadTask and posts it to the main looper, so that
 * task runs on the UI thread whichever thread calls execute.
 */
package ch.datatrans.payment;

import android.os.Handler;
import android.os.Looper;

class MainThreadTask extends SafeRunnable {
	final HttpBody callback;
	final WebViewManager owner;
	final int index;
	final String tag;

	MainThreadTask(WebViewManager webViewManager, String tag, int index,
			HttpBody callback) {
		this.owner = webViewManager;
		this.tag = tag;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void execute() {
		Runnable task = new WebViewLoadTask(this);
		// A new Handler bound to the main looper is created on each execution.
		new Handler(Looper.getMainLooper()).post(task);
	}
}
