/*
 * Sort choice: a display title, a sort key, and whether the order is reversed.
 */
package co.belvirex.datamodel.models.sort

data class BaseSortOption(
    val title: String,
    val sortKey: String,
    val reverse: Boolean = false
)
