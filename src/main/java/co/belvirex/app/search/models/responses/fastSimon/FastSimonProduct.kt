/*
 * A product entry in a search response. Missing id or title keys keep their empty defaults.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FastSimonProduct(
    @Expose
    @SerializedName("id")
    val id: String = "",

    @Expose
    @SerializedName("title")
    val title: String = ""
)
