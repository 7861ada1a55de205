/*
 * Lookup of string and plural resources by id, so callers need no Context; the annotations let
 * lint check the ids.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

interface ResourceRepositoryInterface {
    fun getString(@StringRes stringRes: Int, vararg formatArgs: Any): String
    fun getQuantityString(@PluralsRes pluralsRes: Int, quantity: Int, vararg formatArgs: Any): String
}
