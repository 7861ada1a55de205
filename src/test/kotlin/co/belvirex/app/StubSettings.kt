package co.belvirex.app

import android.os.Looper
import co.belvirex.app.models.settings.AppSettings
import co.belvirex.app.models.settings.BelvirexApp
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.stubs.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Changes the loaded settings and selects the search source again.
 */
fun updateSettings(change: (AppSettings) -> AppSettings) {
    BelvirexConfiguration.app = BelvirexApp(change(BelvirexConfiguration.app!!.settings!!))
    SearchRepository.init()
}

/**
 * Points the settings at the stub server, with only the named integrations enabled.
 */
fun useStubServer(server: StubServer?, vararg enabledIntegrations: String) = updateSettings { settings ->
    settings.copy(
        storefrontUrl = "${server?.url}/graphql",
        subscriptionsUrl = "${server?.url}/subscriptions",
        wishlistsUrl = "${server?.url}/wishlists",
        integrations = settings.integrations.map {
            it.deepCopy().apply {
                val name = get("name").asString
                addProperty("url", "${server?.url}/${name.replace("_", "")}")
                addProperty("enabled", name in enabledIntegrations)
            }
        }
    )
}

/**
 * Runs the main looper until the condition holds, as the app's network calls finish on other threads.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
