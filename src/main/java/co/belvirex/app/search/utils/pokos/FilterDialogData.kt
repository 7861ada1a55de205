/*
 * Carries the filter categories a filter dialog shows.
 */
package co.belvirex.app.search.utils.pokos

import co.belvirex.app.models.settings.FilterCategory

data class FilterDialogData(val categories: List<FilterCategory>)
