/*
 * Holds the app settings parsed from app_settings.json in the assets and answers questions about
 * them. Every derived value reads app afresh, so the values are null until load runs.
 */
package co.belvirex.app.utils

import android.content.Context
import co.belvirex.app.models.settings.BelvirexApp
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.helpers.BuildConfigUtil
import com.google.gson.Gson

object BelvirexConfiguration {
    const val SETTINGS_FILE = "app_settings.json"

    var app: BelvirexApp? = null

    val themeOptions: ThemeOptions?
        get() = app?.settings?.themeOptions

    val merchantThemeAccent: String?
        get() = themeOptions?.accentColor

    /**
     * Falls back to the build config's domain when no settings are loaded.
     */
    val storeDomain: String
        get() = app?.settings?.storeDomain ?: BuildConfigUtil().storeDomain

    fun load(context: Context) {
        app = context.assets.open(SETTINGS_FILE).reader().use {
            Gson().fromJson(it, BelvirexApp::class.java)
        }
    }

    /**
     * Returns the first integration of the type that is also enabled, so a disabled one earlier in
     * the list is skipped. The integrations are parsed again on each call.
     */
    fun <T : Integration> enabledIntegration(type: Class<T>): T? =
        app?.settings?.getIntegrations(Gson())?.firstOrNull { type.isInstance(it) && it.enabled }?.let(type::cast)

    inline fun <reified T : Integration> enabledIntegration(): T? = enabledIntegration(T::class.java)
}
