/*
 * Singleton usable wherever a () -> String is expected; every call returns the same constant
 * string.
 */
package co.belvirex.app.webview

object WebViewFragmentFileProviderPath: () -> String {

	override fun invoke(): String {
		return "co.belvirex.app.id_APP_ID_PLACEHOLDER.android.fileprovider"
	}
}
