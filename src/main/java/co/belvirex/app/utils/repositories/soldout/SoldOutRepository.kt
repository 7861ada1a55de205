/*
 * Whether sold-out products are shown, from theme options; true when no theme options exist.
 */
package co.belvirex.app.utils.repositories.soldout

import co.belvirex.app.utils.BelvirexConfiguration

object SoldOutRepository : SoldOutRepositoryInterface {
    override val displaySoldOutProducts: Boolean
        get() = BelvirexConfiguration.themeOptions?.displaySoldOutProducts ?: true
}
