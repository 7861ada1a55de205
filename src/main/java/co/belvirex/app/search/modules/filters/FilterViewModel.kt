/*
 * Holds the filter dialog's categories and their selection flags. init publishes the list once.
 * Each option toggle or clear rebuilds the whole list and publishes it as an update. applyFilters
 * turns the selected options into a FilterQuery for the caller. It also serves as the category
 * adapter's listener for option taps.
 */
package co.belvirex.app.search.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.FilterOption
import co.belvirex.app.search.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import com.google.gson.JsonObject

class FilterViewModel : ViewModel(), FilterCategoryAdapter.OptionSelectedListener {

    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()

    private var categories: List<FilterCategory> = emptyList()

    fun init(data: FilterDialogData) {
        categories = data.categories
        filterCategoriesLiveData.value = categories
    }

    /**
     * Only the option at this category and option index takes the new flag; every other option
     * keeps its current one.
     */
    override fun onOptionSelected(categoryIndex: Int, optionIndex: Int, isSelected: Boolean) {
        updateCategories { index, optionPosition, option ->
            if (index == categoryIndex && optionPosition == optionIndex) isSelected else option.isSelected
        }
    }

    fun clearFilters() {
        updateCategories { _, _, _ -> false }
    }

    fun applyFilters(callback: (FilterQuery) -> Unit) {
        // Each selected option becomes its own one-key object mapping kind to value. For example,
        // tag options sale and new both selected give two objects, {"tag":"sale"} and
        // {"tag":"new"}. With nothing selected, the query's list is empty.
        callback(FilterQuery(categories.flatMap { category ->
            category.options.filter { it.isSelected }.map { option ->
                JsonObject().apply { add(category.kind, option.value) }
            }
        }))
    }

    private fun updateCategories(
        isSelected: (categoryIndex: Int, optionIndex: Int, option: FilterOption) -> Boolean
    ) {
        // New copies replace the stored list because the category and option models are immutable.
        // Updates go out on a separate LiveData from init's.
        categories = categories.mapIndexed { categoryIndex, category ->
            category.copy(options = category.options.mapIndexed { optionIndex, option ->
                option.copy(isSelected = isSelected(categoryIndex, optionIndex, option))
            })
        }
        updateCategoriesLiveData.value = categories
    }
}
