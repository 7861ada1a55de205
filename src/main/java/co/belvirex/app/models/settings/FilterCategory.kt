package co.belvirex.app.models.settings

import com.google.gson.JsonElement

/**
 * A filter the user can narrow products by. kind names the Storefront product filter (productType,
 * tag, variantOption, price, available) and each option's value is that filter's value.
 */
data class FilterCategory(
    val title: String,
    val kind: String,
    val options: List<FilterOption>
)

data class FilterOption(
    val title: String,
    val value: JsonElement,
    val isSelected: Boolean = false
)
