package co.belvirex.app.models.filter

import com.google.gson.JsonObject

/**
 * The chosen filter options, each a Storefront product filter such as {"tag": "sale"}.
 */
data class FilterQuery(val filters: List<JsonObject>)
