/*
 * Test helpers that point the app at a stub server and drive Robolectric activities.
 * updateSettings rebuilds the configured app from a changed copy of its settings and then re-runs
 * search init. useStubServer uses it to send every URL to the server and to switch integrations on
 * by name. waitUntil pumps the main looper until a condition holds, launchProductsList starts the
 * list screen, and the small properties read views back.
 */
package co.belvirex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.AppSettings
import co.belvirex.app.models.settings.BelvirexApp
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.utils.adapters.ProductsListAdapter
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.stubs.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun updateSettings(change: (AppSettings) -> AppSettings) {
    // Settings must already be loaded; either !! throws otherwise.
    BelvirexConfiguration.app = BelvirexApp(change(BelvirexConfiguration.app!!.settings!!))
    // The search repository is initialized again after each change, so it sees the new settings.
    SearchRepository.init()
}

/** Points the settings at the stub server, with only the named integrations enabled. */
fun useStubServer(server: StubServer?, vararg enabledIntegrations: String) = updateSettings { settings ->
    settings.copy(
        storefrontUrl = "${server?.url}/graphql",
        subscriptionsUrl = "${server?.url}/subscriptions",
        wishlistsUrl = "${server?.url}/wishlists",
        integrations = settings.integrations.map {
            // A copy is changed, so the integration objects in the previous settings stay as they
            // were.
            it.deepCopy().apply {
                val name = get("name").asString
                // Example: an integration named order_protection gets the url
                // <server>/orderprotection, and it is enabled only when that name is passed.
                addProperty("url", "${server?.url}/${name.replace("_", "")}")
                addProperty("enabled", name in enabledIntegrations)
            }
        }
    )
}

/** Runs the main looper until the condition holds: network calls finish on other threads. */
fun waitUntil(condition: () -> Boolean) {
    // Ten-second budget; once it runs out, the assert fails the test with "timed out".
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        // Idling runs work posted to the main thread, such as results from finished requests; the
        // sleep gives background threads time to finish.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // A final idle runs any work posted just as the condition became true, before the caller
    // asserts.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lets a shown snackbar time out and leave, so that none is current when the next test shows one. */
fun dismissSnackbars() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))

/**
 * setup takes the activity to resumed and visible. setClass retargets any intent passed in and
 * keeps its extras.
 */
fun launchProductsList(intent: Intent = Intent()): ProductsListActivity = Robolectric.buildActivity(
    ProductsListActivity::class.java,
    intent.setClass(RuntimeEnvironment.getApplication(), ProductsListActivity::class.java)
).setup().get()

val ProductsListActivity.productsList: RecyclerView
    get() = findViewById(R.id.products_recycler_view)

val ProductsListActivity.rowTitles: List<String>
    get() = (productsList.adapter as ProductsListAdapter).products.map { it.title }

/**
 * Null while no snackbar is shown.
 */
val Activity.snackbarText: String?
    get() = findViewById<TextView>(R.id.snackbar_text)?.text?.toString()
