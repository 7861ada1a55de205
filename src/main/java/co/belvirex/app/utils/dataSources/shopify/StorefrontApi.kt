/*
 * Sends GraphQL queries to the store's Storefront endpoint and turns the replies into
 * Storefront.Product lists. PRODUCT_FIELDS is the product selection that search, collection and id
 * lookups share. PRODUCT_PAGE wraps it with the page info parsePage reads, so a connection queried
 * with PRODUCT_PAGE can go straight to parsePage.
 */
package co.belvirex.app.utils.dataSources.shopify

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.HttpHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.shopify.buy3.Storefront

object StorefrontApi {
    /**
     * Shared by every product query here, so a field added here reaches all of them.
     */
    const val PRODUCT_FIELDS =
        "id title handle imageUrl variants { id title price compareAtPrice availableForSale imageUrl }"
    /**
     * Gives parsePage both the nodes and the hasNextPage and endCursor pair it reads.
     */
    const val PRODUCT_PAGE = "nodes { $PRODUCT_FIELDS } pageInfo { hasNextPage endCursor }"

    private val gson = Gson()

    suspend fun query(operationName: String, query: String, variables: Map<String, Any?>): JsonObject {
        val url = BelvirexConfiguration.app?.settings?.storefrontUrl ?: ""
        val body = mapOf("query" to query, "variables" to variables, "operationName" to operationName)
        // A status of 400 or more fails inside HttpHelper, and otherwise only the reply's data
        // member is returned.
        return HttpHelper.request(url, "POST", body).asJsonObject.getAsJsonObject("data")
    }

    fun parseProducts(json: JsonElement): List<Storefront.Product> =
        gson.fromJson(json, object : TypeToken<List<Storefront.Product>>() {}.type)

    /**
     * A page of a product connection: its products, and the cursor of the next page or null.
     */
    fun parsePage(connection: JsonObject): Pair<List<Storefront.Product>, String?> {
        val pageInfo = connection.getAsJsonObject("pageInfo")
        // endCursor is read only when another page exists, so hasNextPage false gives (products,
        // null).
        val nextCursor = if (pageInfo.get("hasNextPage").asBoolean) pageInfo.get("endCursor").asString else null
        return Pair(parseProducts(connection.get("nodes")), nextCursor)
    }

    /**
     * The products with these ids, in the order of the ids; an id the store lacks is left out.
     */
    suspend fun fetchProducts(ids: List<String>): List<Storefront.Product> {
        // All ids go in one request, so the search services' page sizes bound how many it loads.
        val data = query(
            "ProductsByIds",
            "query ProductsByIds(\$ids: [ID!]!) { nodes(ids: \$ids) { ... on Product { $PRODUCT_FIELDS } } }",
            mapOf("ids" to ids)
        )
        return parseProducts(data.get("nodes"))
    }
}
