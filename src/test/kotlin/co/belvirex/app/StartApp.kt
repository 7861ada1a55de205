package co.belvirex.app

import co.belvirex.app.search.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the launcher against the stub server and prints the rows it shows. Not a test: run it with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() = StubServer().use { server ->
        useStubServer(server)
        val activity = launchProductsList()
        val adapter = activity.productsList.adapter as ProductsListAdapter
        waitUntil { adapter.itemCount > 0 }
        println("${activity.title}: ${adapter.itemCount} products")
        adapter.products.forEach { println("  ${it.title}  ${it.variants.first().price.asCurrency()}") }
    }
}
