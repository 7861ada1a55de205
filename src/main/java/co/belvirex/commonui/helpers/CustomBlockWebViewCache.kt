/*
 * Keeps one WebView per block id so a custom block's page survives rebinding and can be moved
 * between containers. bind fetches or creates the cached item, attaches the listener and moves the
 * WebView into the container at index 0. It then reports loading from the item's state, starting a
 * load only from INITIAL or LOAD_ERROR. attach and detach just forward a listener to an already
 * cached item.
 */
package co.belvirex.commonui.helpers

import android.view.ViewGroup
import android.webkit.WebView

import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomBlockWebViewCache {

    companion object {
        /**
         * Used to find a WebView already sitting in the target container, so it can be removed
         * before the cached one is added.
         */
        const val WEB_VIEW_ID = 512
        const val DEFAULT_MULTIPLIER = 1.0f
    }

    /**
     * Used only to post the multiplier callback onto the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Keyed by blockId, so each block id maps to exactly one item and one WebView.
     */
    private val customBlockWebViewItems = HashMap<String, CustomBlockWebViewItem>()

    fun bind(
        container: ViewGroup,
        blockId: String,
        url: String,
        variables: CustomBlockVariables,
        listener: CustomBlockWebViewListener
    ) {

        // On a cache hit, this call's url and variables are not used, and the item keeps the
        // values it was created with. A new WebView takes the context of the first container it is
        // bound to.
        val customBlockWebViewItem = customBlockWebViewItems[blockId] ?: CustomBlockWebViewItem(
            blockId = blockId,
            url = url,
            variables = variables,
            webView = WebView(container.context)
        ).apply {
            customBlockWebViewItems[blockId] = this
        }

        customBlockWebViewItem.attach(listener)

        //If the CB View already has a WebView, remove it
        container.findViewById<WebView>(WEB_VIEW_ID)?.let {
            container.removeView(it)
        }

        //Remove the WebView from its previous parent
        customBlockWebViewItem.webView.parent?.let {
            (it as? ViewGroup)?.removeView(customBlockWebViewItem.webView)
        }

        //Add the WebView to the actual CB View
        container.addView(
            customBlockWebViewItem.webView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // On LOAD_SUCCESS the listener gets onLoading(false) plus any stored multiplier. INITIAL
        // and LOAD_ERROR get onLoading(true) and start a load, and any other state gets only
        // onLoading(true).
        when (customBlockWebViewItem.state) {
            CustomBlockWebViewState.LOAD_SUCCESS -> {
                listener.onLoading(blockId, false)
                // Dispatchers.Main dispatches rather than running inline, so when bind is called
                // on the main thread the multiplier arrives after bind returns. If the multiplier
                // is null, no callback is made.
                uiScope.launch {
                    customBlockWebViewItem.multiplier?.let {
                        listener.onMultiplier(blockId, it)
                    }
                }
            }
            CustomBlockWebViewState.INITIAL, CustomBlockWebViewState.LOAD_ERROR -> {
                listener.onLoading(blockId, true)
                // A load starts from INITIAL or again after an error. Any other state just shows
                // loading and waits.
                customBlockWebViewItem.load()
            }
            else -> {
                listener.onLoading(blockId, true)
            }
        }
    }

    /**
     * An unknown blockId is ignored.
     */
    fun detach(blockId: String, listener: CustomBlockWebViewListener) {
        customBlockWebViewItems[blockId]?.detach(listener)
    }

    /**
     * This only reconnects a listener to the cached item, without moving the WebView or reloading,
     * and an unknown blockId is ignored.
     */
    fun attach(blockId: String, listener: CustomBlockWebViewListener) {
        customBlockWebViewItems[blockId]?.attach(listener)
    }
}
