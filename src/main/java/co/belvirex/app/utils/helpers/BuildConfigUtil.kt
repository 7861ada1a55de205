/*
 * Holds fixed configuration values as plain instance properties.
 */
package co.belvirex.app.utils.helpers

class BuildConfigUtil {

    val appsFlyerOneLinkUrl: String = ""

    val storeDomain: String = "www.store.example"

    val isBelvirexProd: Boolean = true

    val sailthruScheme: String = "link.store.example"
}
