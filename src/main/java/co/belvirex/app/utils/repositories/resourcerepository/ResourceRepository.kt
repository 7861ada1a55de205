/*
 * Resolves strings and plurals through the given Context, spreading the format arguments into
 * Android's calls. The quantity only picks the plural form; it is formatted only if it is also
 * passed as an argument.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context

class ResourceRepository(private val context: Context) : ResourceRepositoryInterface {
    override fun getString(stringRes: Int, vararg formatArgs: Any): String =
        context.getString(stringRes, *formatArgs)

    override fun getQuantityString(pluralsRes: Int, quantity: Int, vararg formatArgs: Any): String =
        context.resources.getQuantityString(pluralsRes, quantity, *formatArgs)
}
