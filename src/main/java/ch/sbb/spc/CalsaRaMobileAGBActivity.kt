/*
 * Shows a terms page in a web view and returns whether the user accepted it. onCreate builds the
 * address from the EXTRA_AGB_URL extra plus a short-type and language query, starts the load and
 * switches to the loading state. The WebViewClient flags main-frame failures while the page loads
 * and picks the error or content state once it finishes. Next returns accepted=true; backing out
 * with no web history left returns accepted=false. Both outcomes use RESULT_OK, so callers must
 * read the "accepted" extra rather than the result code.
 */
package ch.sbb.spc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import calsara.login.LanguageResolver

class CalsaRaMobileAGBActivity : AppCompatActivity() {

    /**
     * Base address taken from the intent in onCreate; the query parameters are appended there, not
     * stored here.
     */
    private var agbUrl: String? = null
    /**
     * Either error callback sets this when the main frame fails during a load, and onPageFinished
     * reads it. Only onRefreshClick clears it, so after one error every later finished page shows
     * the error state until the user refreshes.
     */
    private var loadError = false

    private lateinit var scrollView: ScrollView
    private lateinit var webView: WebView
    private lateinit var noConnectionView: TextView
    private lateinit var refreshButton: Button
    private lateinit var nextButton: Button
    private lateinit var progressBar: ProgressBar

    /**
     * The toolbar's up arrow goes through onBackPressed, so it first walks back through pages
     * opened inside the web view before leaving.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // The result has to be set before finish() so that it reaches the caller.
            finishWithResult(false)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.swisspassmobile_agb)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        agbUrl = intent.getStringExtra("EXTRA_AGB_URL")

        noConnectionView = findViewById(R.id.agb_no_connection)
        progressBar = findViewById(R.id.progressBar)

        scrollView = findViewById(R.id.agb_scrollview)
        refreshButton = findViewById(R.id.agb_refresh)
        refreshButton.setOnClickListener { onRefreshClick(it) }
        webView = findViewById(R.id.agb_webview)
        // Errors are only flagged while loading; the visible state is chosen once the page finished.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Every finished page, including the error case, is reset to the top of the
                // surrounding scroll view.
                scrollView.scrollTo(0, 0)
                if (loadError) {
                    showErrorState()
                } else {
                    showContentState()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures count, so a broken image or script inside an otherwise
                // loaded page does not switch to the error state.
                if (request.isForMainFrame) {
                    loadError = true
                }
            }

            // Covers responses that arrive with an HTTP error status, which onReceivedError does
            // not report.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                if (request.isForMainFrame) {
                    loadError = true
                }
            }
        }

        nextButton = findViewById(R.id.next_button)
        nextButton.setOnClickListener { onNextClick(it) }
        // The page is requested with type=short and the language code from LanguageResolver, for
        // example a resolved "de" ends the address with "?type=short&lang=de".
        val url = "$agbUrl?type=short&lang=" + LanguageResolver.resolveLanguage()
        webView.loadUrl(url)
        // Runs right after loadUrl; onPageFinished later replaces this state with content or
        // error.
        showLoadingState()
    }

    /**
     * Only sets the result; both callers call finish() themselves right after.
     */
    private fun finishWithResult(accepted: Boolean) {
        val data = Intent()
        data.putExtra("accepted", accepted)
        setResult(Activity.RESULT_OK, data)
    }

    private fun onRefreshClick(view: View?) {
        // The flag must be cleared before reload, otherwise the next finished page would show the
        // error state again.
        loadError = false
        webView.reload()
        showLoadingState()
    }

    private fun onNextClick(view: View?) {
        finishWithResult(true)
        finish()
    }

    private fun showErrorState() {
        noConnectionView.visibility = View.VISIBLE
        refreshButton.visibility = View.VISIBLE
        webView.visibility = View.GONE
        nextButton.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * The web view stays hidden while loading, so a half-loaded page or the previous error page is
     * never shown.
     */
    private fun showLoadingState() {
        noConnectionView.visibility = View.GONE
        refreshButton.visibility = View.GONE
        webView.visibility = View.GONE
        nextButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    private fun showContentState() {
        noConnectionView.visibility = View.GONE
        refreshButton.visibility = View.GONE
        webView.visibility = View.VISIBLE
        nextButton.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }
}
