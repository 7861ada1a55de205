/*
 * Returns a fixed file-provider identifier whenever the object is invoked as a function.
 */
package co.belvirex.app.search.modules.photosearch

internal object PhotoSearchFileProviderPath : () -> String {
    override fun invoke(): String {
        return "co.belvirex.app.id_ZIUVlD6XA0.android.fileprovider"
    }
}
