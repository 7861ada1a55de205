package co.belvirex.commonui.pokos

/**
 * What a custom block page is given on load: the store domain and the cart's variant ids with
 * their quantities.
 */
data class CustomBlockVariables(
    val storeDomain: String,
    val cart: Map<String, Int>
)
