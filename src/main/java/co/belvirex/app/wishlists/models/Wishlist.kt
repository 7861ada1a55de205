/*
 * Wishlist entry that Gson parses from the wishlists endpoint; imageUrl may be null.
 */
package co.belvirex.app.wishlists.models

data class Wishlist(
    val id: String,
    val name: String,
    val imageUrl: String?
)
