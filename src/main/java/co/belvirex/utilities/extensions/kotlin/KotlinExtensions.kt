/*
 * Null-handling shortcuts; doIfNotNullOrBlank runs elseBlock for a null, empty or whitespace-only
 * string.
 */
package co.belvirex.utilities.extensions.kotlin

fun Boolean?.orFalse(): Boolean = this ?: false

inline fun String?.doIfNotNullOrBlank(ifNotNullBlock: (String) -> Unit, elseBlock: () -> Unit) {
    if (isNullOrBlank()) elseBlock() else ifNotNullBlock(this)
}
