/*
 * Read-only flag for whether sold-out products should be listed.
 */
package co.belvirex.app.utils.repositories.soldout

interface SoldOutRepositoryInterface {
    val displaySoldOutProducts: Boolean
}
