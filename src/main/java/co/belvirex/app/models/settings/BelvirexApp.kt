/*
 * Settings model for the app. BelvirexApp wraps an optional AppSettings, and every default service
 * URL points at the build's store domain.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.helpers.BuildConfigUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

data class BelvirexApp(val settings: AppSettings? = null)

/**
 * Computed once when this file's top-level values initialise. A different storeDomain passed to
 * AppSettings leaves these default URLs unchanged.
 */
private val STORE_URL = "https://${BuildConfigUtil().storeDomain}"

/**
 * Service URLs default to the store domain; integrations stay raw JSON until asked for, each
 * parsed into the type its name selects.
 */
data class AppSettings(
    val storeDomain: String = BuildConfigUtil().storeDomain,
    val currencyCode: String = "USD",
    val storefrontUrl: String = "$STORE_URL/api/graphql",
    val subscriptionsUrl: String = "$STORE_URL/api/subscriptions",
    val wishlistsUrl: String = "$STORE_URL/api/wishlists",
    val homeCollectionHandle: String? = null,
    val themeOptions: ThemeOptions? = null,
    val integrations: List<JsonObject> = emptyList(),
    val filterCategories: List<FilterCategory> = emptyList(),
    val customBlocks: List<CustomBlock> = emptyList()
) {
    /**
     * Entries with no name, or a name not in Integration.TYPES, are dropped. For example, name
     * algolia yields an AlgoliaIntegration, while an unlisted name yields nothing.
     */
    fun getIntegrations(gson: Gson): List<Integration> = integrations.mapNotNull { json ->
        Integration.TYPES[json.get("name")?.asString]?.let { gson.fromJson(json, it) }
    }
}

data class CustomBlock(val id: String, val url: String)
