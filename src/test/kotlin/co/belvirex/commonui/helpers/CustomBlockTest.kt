/*
 * Tests custom blocks, which are web views whose page posts JSON messages through a JavaScript
 * interface. The first test binds a block from settings on the launcher screen and checks loading,
 * the injected variables and sizing. The second drives CustomBlockWebViewCache directly and checks
 * what it reports to a listener and how it reuses a web view on rebind. events records listener
 * calls in order, booleans from onLoading and floats from onMultiplier, so one list shows both.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import co.belvirex.app.*
import co.belvirex.app.models.settings.CustomBlock
import co.belvirex.commonui.enums.CustomBlockWebViewState.*
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomBlockTest {

    private val url = "https://blocks.store.example/hero"
    private val events = mutableListOf<Any>()
    private val listener = object : CustomBlockWebViewListener {
        override fun onLoading(blockId: String, isLoading: Boolean) { events += isLoading }
        override fun onMultiplier(blockId: String, multiplier: Float) { events += multiplier }
    }

    @After
    fun tearDown() = dismissSnackbars()

    /**
     * Simulates the page calling postMessage on the registered interface; the message defaults to
     * action JSON built from name and data, and can be replaced to send malformed text.
     */
    private fun WebView.post(name: String, data: String = "{}", message: String = """{"type":"action","name":"$name","data":$data}""") {
        val page = shadowOf(this).getJavascriptInterface("CustomBlockJavascriptInterface")
        (page as CustomBlockWebViewItem.CustomBlockJavascriptInterface).postMessage(message)
        waitUntil { true }
    }

    @Test
    fun theLauncherBindsABlockThatLoadsAndSizesItself() {
        useStubServer(null)
        updateSettings { it.copy(customBlocks = listOf(CustomBlock("hero", url))) }
        val webView = launchProductsList().findViewById<WebView>(CustomBlockWebViewCache.WEB_VIEW_ID)
        // The shadow only records the URL given to loadUrl, so nothing is fetched.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // After the page finishes, the evaluated script must carry the store domain and an empty
        // cart as variables.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("""variables:{"storeDomain":"www.store.example","cart":{}}"""))

        webView.post("view/updated", """{"multiplier":1.5}""")
        val block = webView.parent as View
        assertTrue(block.width > 0)
        // A multiplier of 1.5 sets the block's height to its width times 1.5, truncated to Int.
        assertEquals((block.width * 1.5f).toInt(), block.layoutParams.height)
    }

    @Test
    fun renderingEndsLoadingBadMessagesAndSubresourcesChangeNothingAndRebindsReuse() {
        val cache = CustomBlockWebViewCache()
        val context = RuntimeEnvironment.getApplication()
        // Each call binds into a new FrameLayout with the same cache and block id, and returns the
        // child web view.
        fun bind() = FrameLayout(context).also { cache.bind(it, "hero", url, CustomBlockVariables("shop", emptyMap()), listener) }.getChildAt(0) as WebView
        val webView = bind()
        val client = shadowOf(webView).webViewClient
        fun fail(failedUrl: String) = client.onReceivedHttpError(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(failedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, WebResourceResponse("text/html", "utf-8", null))

        // Trace of the expected events: true while the first load runs, false once the page
        // reports rendered, and 2f from the second update. The stylesheet error, multiplier 0 and
        // the broken JSON "{" add nothing. The rebind then appends false and 2f for the web view
        // it reuses.
        fail("$url/style.css")
        client.onPageFinished(webView, url)
        webView.post("view/rendered")
        webView.post("view/updated", """{"multiplier":0}""")
        webView.post("", message = "{")
        webView.post("view/updated", """{"multiplier":2}""")
        // Rebinding the same block id must hand back the very same WebView instance.
        assertSame(webView, bind())
        waitUntil { true }
        assertEquals(listOf(true, false, 2f, false, 2f), events)

        // Unlike the stylesheet error, an error on the page's own URL changes the record: the
        // error, rebind, finish and render together append false, true and false.
        fail(url)
        bind()
        client.onPageFinished(webView, url)
        webView.post("view/rendered")
        assertEquals(listOf(true, false, 2f, false, 2f, false, true, false), events)
    }
}
