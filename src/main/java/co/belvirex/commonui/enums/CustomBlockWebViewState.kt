/*
 * States that a custom block web view goes through while it loads.
 */
package co.belvirex.commonui.enums

enum class CustomBlockWebViewState {
    INITIAL,
    LOADING_URL,
    LOADING_VARIABLES,
    LOAD_SUCCESS,
    LOAD_ERROR
}
