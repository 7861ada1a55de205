/*
 * A store collection reduced to its id, handle and title.
 */
package co.belvirex.datamodel.models.commerce

data class BelvirexCollection(
    val id: String,
    val handle: String,
    val title: String
)
