/*
 * PhoneWebView shadows each WebView so that every load call the app makes is recorded as a pending
 * Load, and nothing is loaded at that point. WebPages later finds the WebViews under the given
 * root views, takes each pending Load and carries it out. Content given as data becomes text at
 * once. A URL is fetched over HTTP only from this machine, with up to ten redirects followed by
 * hand and each one offered to the app's WebViewClient. The client hears onPageStarted, the errors
 * and onPageFinished, and the text of each view's page is kept for text().
 */
package ch.bls.vbe.run

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/**
 * The phone's WebView as far as the app's pages need it: Robolectric's WebView records what the app loads and loads
 * nothing; [WebPages] loads it as the WebView would.
 */
@Implements(WebView::class)
class PhoneWebView : ShadowWebView() {

    /** A load the app asked for: a URL (with its method, headers and body) or content given as data. */
    class Load(val url: String?, val method: String = "GET", val headers: Map<String, String> = emptyMap(),
               val body: ByteArray? = null, val data: String? = null)

    /**
     * Set by every load call and cleared by WebPages.loadAll once it is taken; volatile, so a
     * write on one thread is seen by a reader on another.
     */
    @Volatile var pending: Load? = null
    /**
     * The latest load, kept after pending is cleared so that reload() can ask for it again; null
     * until the first load.
     */
    private var last: Load? = null
    /**
     * Set by stopLoading(). WebPages resets it just before onPageStarted and checks it afterwards
     * to learn whether the client stopped the page.
     */
    var stopped = false

    /**
     * Every load call ends here, so a second load before loadAll runs replaces the first, and only
     * the newest pending load is carried out.
     */
    private fun ask(load: Load) {
        pending = load
        last = load
    }

    @Implementation
    override fun loadUrl(url: String?) {
        // Robolectric's shadow still records the call, so its own getters keep answering.
        super.loadUrl(url)
        ask(Load(url))
    }

    @Implementation
    override fun loadUrl(url: String?, headers: Map<String, String>?) {
        super.loadUrl(url, headers)
        ask(Load(url, headers = headers.orEmpty()))
    }

    @Implementation
    protected fun postUrl(url: String?, body: ByteArray?) {
        super.loadUrl(url)
        // The body goes with the form-encoded content type. If the answer redirects, WebPages
        // drops the body and the method and goes on with GET.
        ask(Load(url, "POST", mapOf("Content-Type" to "application/x-www-form-urlencoded"), body))
    }

    @Implementation
    override fun loadData(data: String?, mimeType: String?, encoding: String?) {
        super.loadData(data, mimeType, encoding)
        // A data load has a null URL and is shown under about:blank. Null data becomes "", so the
        // load still counts as data and not as a URL.
        ask(Load(null, data = data.orEmpty()))
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // The base URL stands as the page's address; the data, not the URL, is what the page
        // shows.
        ask(Load(baseUrl, data = data.orEmpty()))
    }

    @Implementation
    override fun reload() {
        super.reload()
        // Does nothing if nothing was ever loaded; otherwise the latest load is queued again with
        // its method and body.
        last?.let { pending = it }
    }

    @Implementation
    protected fun stopLoading() {
        // Only sets the flag. WebPages.load checks it after onPageStarted and before
        // onPageFinished, and that check ends the page.
        stopped = true
    }
}

/** Loads what the app's WebViews were asked to load, tells their WebViewClient, and keeps each page's text. */
class WebPages(private val out: (String) -> Unit) {

    private class Page(val url: String?, val text: String)

    /**
     * Weak keys, so a WebView that is gone is not kept alive by its text; each view has one page,
     * replaced by each load.
     */
    private val pages = java.util.WeakHashMap<WebView, Page>()

    /**
     * Null when the view's shadow is of another class; loadAll then skips the view.
     */
    private fun shadow(view: WebView): PhoneWebView? = Shadow.extract<Any>(view) as? PhoneWebView

    /**
     * Depth-first, so WebViews come in child order; the children of a WebView are not searched.
     */
    private fun webViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Loads the pending load of each WebView under [roots]; true if any was loaded. */
    fun loadAll(roots: List<View>): Boolean {
        var loaded = false
        for (view in roots.flatMap(::webViews)) {
            // Views with no pending load are skipped. The load is cleared before it runs, so a
            // load the client asks for during the callbacks stays pending for the next call.
            val load = shadow(view)?.pending ?: continue
            shadow(view)!!.pending = null
            load(view, load)
            loaded = true
        }
        return loaded
    }

    /** The text the page shows, as printed; "" while nothing was loaded. */
    fun text(view: WebView): String = pages[view]?.text?.let { if (it.length > 1500) it.take(1500) + " …" else it } ?: ""

    /**
     * With no client set on the view, a plain WebViewClient takes the callbacks.
     */
    private fun client(view: WebView): WebViewClient = shadow(view)?.webViewClient ?: WebViewClient()

    private fun load(view: WebView, load: PhoneWebView.Load) {
        val client = client(view)
        if (load.data != null) {
            val url = load.url ?: "about:blank"
            client.onPageStarted(view, url, null)
            pages[view] = Page(url, textOf(load.data))
            client.onPageFinished(view, url)
            return
        }
        // A URL load without a URL, or with a scheme other than http(s), is dropped without any
        // callback.
        var url = load.url ?: return
        if (!url.startsWith("http")) return
        var method = load.method
        var body = load.body
        // Each pass handles one hop. A redirect sets the next URL and starts the block again, and
        // every other outcome returns, so reaching the end means ten redirects in a row.
        repeat(10) {
            val host = Uri.parse(url).host
            if (host != "127.0.0.1" && host != "localhost") {
                // Only the replacements on this machine answer; the page of a server outside does not load
                client.onPageStarted(view, url, null)
                client.onReceivedError(view, request(url, method, load.headers), error("no server outside this machine answers"))
                pages[view] = Page(url, "(the page $url does not load: it is not on this machine)")
                client.onPageFinished(view, url)
                return
            }
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                // Redirects are followed below, by hand, so that each one can be offered to
                // shouldOverrideUrlLoading.
                instanceFollowRedirects = false
                requestMethod = method
                load.headers.forEach { (k, v) -> setRequestProperty(k, v) }
                body?.let { b -> doOutput = true; outputStream.use { it.write(b) } }
            }
            val status = try {
                // Reading the status sends the request. A refused or broken connection reaches the
                // client as ERROR_CONNECT, with the exception's text as the description.
                connection.responseCode
            } catch (e: java.io.IOException) {
                client.onPageStarted(view, url, null)
                client.onReceivedError(view, request(url, method, load.headers), error(e.toString()))
                pages[view] = Page(url, "(the page $url does not load: $e)")
                client.onPageFinished(view, url)
                return
            }
            out("page $method $url: HTTP $status")
            val location = connection.getHeaderField("Location")
            // A 3xx answer without a Location header is treated as a final answer, and its body is
            // shown.
            if (status in 300..399 && location != null) {
                connection.disconnect()
                val next = if (location.startsWith("http") || !location.contains(':')) URL(URL(url), location).toString() else location
                // The page moves on: the app's client may take the address itself
                if (client.shouldOverrideUrlLoading(view, request(next, "GET", emptyMap())) || !next.startsWith("http")) return
                // The next hop is always a GET without a body, whatever the method was before.
                url = next
                method = "GET"
                body = null
                return@repeat
            }
            // The page starts once its answer comes (the app's client may stop it there)
            shadow(view)!!.stopped = false
            client.onPageStarted(view, url, null)
            // A client that called stopLoading inside onPageStarted ends the load here: no text is
            // kept and onPageFinished is not called.
            if (shadow(view)!!.stopped) return connection.disconnect()
            // For error statuses the error stream is read, and it may be null. Its body still
            // becomes the page's text.
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val content = stream?.use { it.reader().readText() }.orEmpty()
            if (status >= 400) {
                // A status of 400 or more also reaches onReceivedHttpError, with the body as the
                // response data.
                client.onReceivedHttpError(view, request(url, method, load.headers),
                    WebResourceResponse(connection.contentType, "utf-8", status, connection.responseMessage ?: "error",
                        emptyMap(), content.byteInputStream()))
            }
            pages[view] = Page(url, textOf(content))
            if (!shadow(view)!!.stopped) client.onPageFinished(view, url)
            return
        }
        // Reached only after ten 3xx hops. The client hears nothing more and the view's page stays
        // as it was.
        out("page $url: too many redirects")
    }

    /**
     * Every request is reported as the main frame's, without a redirect flag or a gesture.
     */
    private fun request(url: String, method: String, headers: Map<String, String>) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = headers
    }

    private fun error(description: String) = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_CONNECT
        override fun getDescription(): CharSequence = description
    }

    /** The text a page shows: its markup without tags, scripts and styles. */
    private fun textOf(html: String): String = html
        .replace(Regex("(?is)<(script|style)\\b.*?</\\1>"), " ")
        .replace(Regex("(?s)<[^>]*>"), " ")
        .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace(Regex("\\s+"), " ").trim()
}
