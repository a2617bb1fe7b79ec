/*
 * WebViewClient wrapper that forwards each callback to an optional delegate while adding a load
 * timeout and script injection. A page start, or setting a URL through updateLastUrl, records that
 * URL and restarts a one-shot Timer that runs a PollTimerTask after the timeout. Finishing that
 * URL, a load error, an HTTP auth request or an SSL error cancels the timer. When a script is set,
 * each finished page runs it, built with a width, through evaluateJavascript, or below API 19 by
 * loading it as a prefixed URL.
 */
package ch.datatrans.payment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

import script.ScriptBuilder;

class TimeoutWebViewClient extends WebViewClient {
	/**
	 * Optional; every overridden callback checks it for null before forwarding.
	 */
	private WebViewClient delegate;
	final SecureWebView owner;
	/**
	 * Zero or less disables the timeout, so restartTimer then only cancels.
	 */
	private int timeoutMillis;
	private Timer timer;
	/**
	 * URL whose load is being timed; cleared when that page finishes.
	 */
	private String lastUrl;
	private String jsSource;
	/**
	 * Passed to ScriptBuilder with the source, and on API 19 and up also used as the width unless
	 * controlFlag is set.
	 */
	private int scriptFlags;
	private WebView webView;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built this client.
	 */
	private Handler handler;
	/**
	 * Prepended to the script when it is loaded as a URL below API 19.
	 */
	private static final String urlPrefix;

	static {
		// Decodes the obfuscated constant.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			chars[index] ^= position == 0 ? 81 : position == 1 ? 20
					: position == 2 ? 16 : position == 3 ? 75 : 32;
		}
		urlPrefix = new String(chars).intern();
	}

	TimeoutWebViewClient(SecureWebView secureWebView, WebView webView) {
		this.owner = secureWebView;
		this.webView = webView;
		this.handler = new Handler();
	}

	static WebViewClient delegateOf(TimeoutWebViewClient client) {
		return client.getDelegate();
	}

	/**
	 * Nulling the field after cancel lets restartTimer and later calls see that no timer is
	 * running.
	 */
	private synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private WebViewClient getDelegate() {
		return delegate;
	}

	static String getLastUrl(TimeoutWebViewClient client) {
		return client.lastUrl;
	}

	static WebView getWebView(TimeoutWebViewClient client) {
		return client.webView;
	}

	static Handler getHandler(TimeoutWebViewClient client) {
		return client.handler;
	}

	static void updateTimeout(TimeoutWebViewClient client, int timeout) {
		client.setTimeoutMillis(timeout);
	}

	static void updateDelegate(TimeoutWebViewClient client, WebViewClient webViewClient) {
		client.setDelegate(webViewClient);
	}

	static void updateLastUrl(TimeoutWebViewClient client, String url) {
		client.setLastUrl(url);
	}

	static void updateScript(TimeoutWebViewClient client, String script, int flags) {
		client.setScript(script, flags);
	}

	static void stopTimer(TimeoutWebViewClient client) {
		client.cancelTimer();
	}

	private void setDelegate(WebViewClient webViewClient) {
		delegate = webViewClient;
	}

	/**
	 * Restarts the timeout like a page start, but without notifying the delegate.
	 */
	private void setLastUrl(String url) {
		lastUrl = url;
		restartTimer();
	}

	private void setScript(String script, int flags) {
		jsSource = script;
		scriptFlags = flags;
	}

	/**
	 * The new value applies from the next restart; a timer already scheduled keeps its old delay.
	 */
	private synchronized void setTimeoutMillis(int timeout) {
		timeoutMillis = timeout;
	}

	/**
	 * True for identical URLs or when url2 is url1 plus a fragment, e.g. "a/b" and "a/b#x"; a null
	 * on either side never matches. Because equals runs first, url2 is strictly longer whenever
	 * startsWith holds, so charAt(url1.length()) stays in range.
	 */
	private boolean urlMatches(String url1, String url2) {
		if (url1 != null && url2 != null) {
			if (url1.equals(url2))
				return true;
			else
				return url2.startsWith(url1)
						&& url2.charAt(url1.length()) == '#';
		} else
			return false;
	}

	/**
	 * Cancelling first keeps at most one timer live; each restart creates a new Timer with its own
	 * thread.
	 */
	private synchronized void restartTimer() {
		cancelTimer();

		if (timeoutMillis > 0) {
			timer = new Timer();
			timer.schedule(new PollTimerTask(this), timeoutMillis);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
		if (delegate != null) {
			delegate.doUpdateVisitedHistory(webView, url, isReload);
		}
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		if (delegate != null) {
			delegate.onFormResubmission(view, dontResend, resend);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		if (delegate != null) {
			delegate.onLoadResource(view, url);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public synchronized void onPageFinished(WebView webView, String url) {
		int flag = PaymentConstants.controlFlag;
		// Only the timed URL, with or without a fragment, stops the timer; other pages finishing
		// leave it running.
		if (urlMatches(lastUrl, url)) {
			lastUrl = null;
			cancelTimer();
		}

		if (jsSource != null) {
			// Density turns the view's pixel width into density-independent units, e.g. 1080 px at
			// density 3 gives 360.
			final float density = this.webView.getContext().getResources()
					.getDisplayMetrics().density;
			float width;

			// On API 19 and up the width comes from scriptFlags unless controlFlag is nonzero, in
			// which case the measured width is used.
			if (Build.VERSION.SDK_INT >= 19) {
				width = this.scriptFlags;
				if (flag != 0) {
					width = this.webView.getWidth() / density;
				}
			} else {
				width = this.webView.getWidth() / density;
			}

			String scriptSource = ScriptBuilder.build(this.scriptFlags,
					width, jsSource);
			// evaluateJavascript exists only from API 19, so older versions run the script by
			// loading the prefixed source as a URL.
			if (Build.VERSION.SDK_INT < 19) {
				this.webView.loadUrl(urlPrefix + scriptSource);
				if (flag != 0)
					this.webView.evaluateJavascript(scriptSource, null);
			} else {
				this.webView.evaluateJavascript(scriptSource, null);
			}
		}

		// The delegate is told only after the timer check and script injection have run.
		if (delegate != null) {
			delegate.onPageFinished(webView, url);
		}
	}

	@Override
	public synchronized void onPageStarted(WebView webView, String url,
			Bitmap favicon) {
		lastUrl = url;
		// Every page start restarts the timeout from zero for the new URL.
		restartTimer();

		if (delegate != null) {
			delegate.onPageStarted(webView, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		// Stops the timer and the load before the delegate is told, so no timeout fires for a load
		// that already failed.
		cancelTimer();
		this.webView.stopLoading();

		if (delegate != null) {
			delegate.onReceivedError(webView, errorCode, description,
					failingUrl);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView webView,
			HttpAuthHandler handler, String host, String realm) {
		// Cancels the timeout so it cannot fire while the auth request is pending.
		cancelTimer();

		if (delegate != null) {
			delegate.onReceivedHttpAuthRequest(webView, handler, host, realm);
		}
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		// Cancels the timeout so it cannot fire while the SSL error is being handled.
		cancelTimer();

		if (delegate != null) {
			delegate.onReceivedSslError(webView, handler, error);
		}
	}

	@Override
	public void onScaleChanged(WebView webView, float oldScale, float newScale) {
		if (delegate != null) {
			delegate.onScaleChanged(webView, oldScale, newScale);
		}
	}

	@Override
	public void onTooManyRedirects(WebView webView, Message dontResend,
			Message resend) {
		if (delegate != null) {
			delegate.onTooManyRedirects(webView, dontResend, resend);
		}
	}

	@Override
	public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
		if (delegate != null) {
			delegate.onUnhandledKeyEvent(webView, event);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
		// Without a delegate, returns false so the WebView handles the key event itself.
		if (delegate != null) {
			return delegate.shouldOverrideKeyEvent(webView, event);
		} else {
			return false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Without a delegate, returns false so the WebView loads the URL itself.
		if (delegate != null) {
			return delegate.shouldOverrideUrlLoading(webView, url);
		} else {
			return false;
		}
	}


}
