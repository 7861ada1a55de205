/*
 * Theme flags and accent colour from the settings. areDiscountsEnabled simply returns
 * discountsEnabled.
 */
package co.belvirex.app.models.settings.themeoptions

data class ThemeOptions(
    val discountsEnabled: Boolean = false,
    val giftCardsEnabled: Boolean = false,
    val accentColor: String? = null,
    val displaySoldOutProducts: Boolean = true
) {
    fun areDiscountsEnabled() = discountsEnabled
}
