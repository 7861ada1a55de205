package co.belvirex.app.wishlists.repositories

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.HttpHelper
import co.belvirex.app.wishlists.models.Wishlist
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder

object WishlistsRepository {
    private val wishlistsUrl: String
        get() = BelvirexConfiguration.app?.settings?.wishlistsUrl.orEmpty()

    /**
     * The TypeToken keeps the List<Wishlist> element type, which generic erasure would otherwise
     * hide from Gson.
     */
    suspend fun fetchWishlistsHolding(productId: String): List<Wishlist> = Gson().fromJson(
        HttpHelper.request("$wishlistsUrl?product_id=${URLEncoder.encode(productId, "UTF-8")}"),
        object : TypeToken<List<Wishlist>>() {}.type
    )

    suspend fun removeFromWishlist(wishlistId: String, productId: String) {
        HttpHelper.request(
            "$wishlistsUrl/$wishlistId/products/${URLEncoder.encode(productId, "UTF-8")}",
            "DELETE"
        )
    }
}
