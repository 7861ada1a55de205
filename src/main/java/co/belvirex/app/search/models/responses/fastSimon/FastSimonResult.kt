/*
 * Gson maps the JSON keys total_results, items and categories onto these fields; since every field
 * has a default, the class also gets a no-argument constructor.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FastSimonResult(
    @Expose
    @SerializedName("total_results")
    val totalResults: Int = 0,

    @Expose
    @SerializedName("items")
    val items: List<FastSimonProduct> = emptyList(),

    @Expose
    @SerializedName("categories")
    val categories: List<FastSimonCategory> = emptyList(),
)
