package co.belvirex.datamodel.helpers

import android.util.Base64
import com.shopify.buy3.Storefront

object RawIdHelper {
    private const val GLOBAL_ID_PREFIX = "gid://"

    fun rawId(variant: Storefront.ProductVariant): String = rawId(variant.id)

    /**
     * The numeric tail of a global id such as gid://shopify/ProductVariant/123, given plain or
     * base64 encoded.
     */
    fun rawId(globalId: String): String {
        val plainId = if (globalId.startsWith(GLOBAL_ID_PREFIX)) {
            globalId
        } else {
            runCatching { String(Base64.decode(globalId, Base64.DEFAULT)) }
                .getOrNull()?.takeIf { it.startsWith(GLOBAL_ID_PREFIX) } ?: globalId
        }
        return plainId.substringAfterLast('/').substringBefore('?')
    }
}
