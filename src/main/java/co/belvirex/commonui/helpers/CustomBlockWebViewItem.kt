/*
 * Drives one WebView that shows a custom block page. load() sets up the view, registers a
 * JavaScript bridge and starts loading the URL. The state then moves from INITIAL to LOADING_URL.
 * When the page finishes and the load script is injected, it moves to LOADING_VARIABLES, and when
 * the page posts view/rendered it reaches LOAD_SUCCESS. Errors on the block URL move it to
 * LOAD_ERROR instead. Messages from the page arrive on the bridge as JSON, are parsed with Gson,
 * handled on uiScope and passed on to the attached listener.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomBlockWebViewItem(
    val blockId: String,
    val url: String,
    val variables: CustomBlockVariables,
    val webView: WebView,
    val logger: LogInterface = Logger,
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) {
    val state: CustomBlockWebViewState
        get() = _state

    val multiplier: Float?
        get() = _multiplier

    private var _multiplier: Float? = null

    private var listener: CustomBlockWebViewListener? = null
    /**
     * The bridge is registered under this name, and the load script passes the same name as
     * messageHandlerName, so the page can find the bridge.
     */
    private val javascriptMessageHandlerClassName = CustomBlockJavascriptInterface::class.java.simpleName

    private var _state = CustomBlockWebViewState.INITIAL

    fun attach(customBlockWebViewListener: CustomBlockWebViewListener) {
        this.listener = customBlockWebViewListener
    }

    /**
     * The listener is cleared only if it is the one currently attached, so a late detach from an
     * old listener cannot drop a newer one.
     */
    fun detach(customBlockWebViewListener: CustomBlockWebViewListener) {
        if (this.listener == customBlockWebViewListener) {
            this.listener = null
        }
    }

    /**
     * WebView exposes an added JavaScript interface only to pages loaded after it is added, so the
     * bridge is registered before loadUrl.
     */
    fun load() {
        webView.id = CustomBlockWebViewCache.WEB_VIEW_ID
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = CustomBlockWebViewClient()
        webView.addJavascriptInterface(CustomBlockJavascriptInterface(), javascriptMessageHandlerClassName)

        webView.loadUrl(url)
        _state = CustomBlockWebViewState.LOADING_URL
    }

    inner class CustomBlockWebViewClient : WebViewClient() {
        // Keeps the block on its own page by blocking every navigation
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, urlFinished: String) {
            // Both checks must pass, so the load script runs once and only when the block's own
            // URL finishes loading while the state is LOADING_URL.
            if (urlFinished == this@CustomBlockWebViewItem.url && _state == CustomBlockWebViewState.LOADING_URL) {
                _state = CustomBlockWebViewState.LOADING_VARIABLES

                val loadScript = buildJavascriptLoadScript()
                // A null result is only logged, and the state stays LOADING_VARIABLES until the
                // page posts view/rendered.
                view.evaluateJavascript(loadScript) { result ->
                    if (result == null) {
                        logger.logError(Logger.getTAG(this), "$blockId evaluateJavascript failed")
                    }
                }
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)

            // Only failures of the block URL itself count, so failed subresources such as images
            // do not mark the block as failed.
            if (request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedError $error")
                _state = CustomBlockWebViewState.LOAD_ERROR
                listener?.onLoading(blockId, false)
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, error)

            // The same rule applies here: only an HTTP error status on the block URL marks the
            // load as failed.
            if (request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedHttpError $error")
                _state = CustomBlockWebViewState.LOAD_ERROR
                listener?.onLoading(blockId, false)
            }
        }
    }

    inner class CustomBlockJavascriptInterface {
        @JavascriptInterface
        fun postMessage(message: String) {
            logger.logDebug(Logger.getTAG(this), "$blockId postMessage $message")

            try {
                val webViewMessage = Gson().fromJson(message, WebViewMessage::class.java)
                uiScope.launch {
                    processMessage(webViewMessage)
                }
            } catch (e: Exception) {
                Logger.logError(Logger.getTAG(this), "postMessage", e)
            }
        }
    }

    /**
     * Gson maps unknown type or name strings to null, so such messages fall through without
     * effect.
     */
    private fun processMessage(webViewMessage: WebViewMessage) {
        if (webViewMessage.type == MessageType.Action) {
            when (webViewMessage.name) {
                MessageName.ViewRendered -> {
                    // view/rendered counts only after the load script has run, and a repeated
                    // message does not fire onLoading again.
                    if (_state == CustomBlockWebViewState.LOADING_VARIABLES) {
                        _state = CustomBlockWebViewState.LOAD_SUCCESS
                        listener?.onLoading(blockId, false)
                    }
                }
                MessageName.ViewUpdated -> {
                    // For example, data {"multiplier": 1.5} stores 1.5 and notifies the listener.
                    // A missing key, zero or a negative value is ignored.
                    val multiplier = webViewMessage.data?.get(WebViewMessage.DATA_MULTIPLIER)?.asFloat

                    if (multiplier != null && multiplier > 0) {
                        _multiplier = multiplier
                        listener?.onMultiplier(blockId, multiplier)
                    }
                }
                else -> {}
            }
        }
    }

    private fun buildJavascriptLoadScript(): String {
        val loadParametersJson = Gson().toJson(variables)
        logger.logDebug(Logger.getTAG(this), "$blockId $loadParametersJson")

        // The variables are embedded as a JSON object literal, which is also valid JavaScript, so
        // they need no quoting.
        return """Belvirex.mobile.load({platform: "android", messageHandlerName: "$javascriptMessageHandlerClassName", variables:$loadParametersJson})"""
    }

    /**
     * Describes the JSON the page posts, such as
     * {"type":"action","name":"view/updated","data":{"multiplier":1.5}}. Gson leaves absent keys
     * null.
     */
    data class WebViewMessage(
        val id: String?,
        val type: MessageType?,
        val name: MessageName?,
        val data: JsonObject?
    ) {
        companion object {
            const val DATA_MULTIPLIER = "multiplier"
        }
    }

    /**
     * SerializedName maps the string the page sends to this constant.
     */
    enum class MessageType {
        @SerializedName("action")
        Action
    }

    /**
     * Each SerializedName gives the string the page sends for that message name.
     */
    enum class MessageName {
        @SerializedName("view/rendered")
        ViewRendered,
        @SerializedName("view/updated")
        ViewUpdated
    }
}
