/*
 * One shared source searching the fixed urban_planet_products Algolia index.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

object UrbanPlanetAlgoliaSearchDataSource : AlgoliaIndexSearchDataSource("urban_planet_products")
