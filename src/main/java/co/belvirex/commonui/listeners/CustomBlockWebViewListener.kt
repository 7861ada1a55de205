/*
 * Callbacks from a custom block view, each tagged with its block id.
 */
package co.belvirex.commonui.listeners

interface CustomBlockWebViewListener {
    fun onLoading(blockId: String, isLoading: Boolean)
    fun onMultiplier(blockId: String, multiplier: Float)
}
