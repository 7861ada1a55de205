/*
 * Row model wrapping one wishlist; its data-class equality drives the adapter's content diff.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import co.belvirex.app.wishlists.models.Wishlist

data class WishlistSelectorRemoveItem(val wishlist: Wishlist)
