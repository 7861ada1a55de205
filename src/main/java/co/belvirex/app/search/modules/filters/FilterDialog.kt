/*
 * Shows an alert dialog listing filter categories, all driven by a FilterViewModel. The view model
 * is fetched lazily from the activity's ViewModelProvider and initialised with the dialog data;
 * the init block subscribes to its two LiveData streams, which forces that creation at
 * construction. The first stream replaces the adapter with a fresh one, and the second pushes
 * changed categories into the existing adapter. Apply passes the callback to the view model, Clear
 * resets the filters while keeping the dialog open, and Cancel just dismisses.
 */
package co.belvirex.app.search.modules.filters

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FilterLayoutBinding
import co.belvirex.app.search.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commonandroid.setupObserver

class FilterDialog(
    private val context: AppCompatActivity,
    private val applyFilters: (FilterQuery) -> Unit,
    private val filterDialogData: FilterDialogData
) {
    private val viewModel: FilterViewModel by lazy {
        // Because the instance is scoped to the activity, repeated dialogs share one view model,
        // and init(filterDialogData) runs again whenever a new FilterDialog first touches it.
        ViewModelProvider(context)[FilterViewModel::class.java].apply { init(filterDialogData) }
    }

    private val binding: FilterLayoutBinding = FilterLayoutBinding.inflate(context.layoutInflater)
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(context.getString(co.belvirex.app.R.string.collection_filter).toUpperCase())
        .setView(binding.root)
        .setPositiveButton(co.belvirex.app.R.string.common_apply) { _, _ ->
            viewModel.applyFilters(applyFilters)
        }
        .setNegativeButton(android.R.string.cancel, null)
        .setNeutralButton(co.belvirex.app.R.string.collection_clear, null)
        .create()
        .apply {
            // Clearing keeps the dialog open, so the neutral button gets its own listener
            setOnShowListener {
                getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                    viewModel.clearFilters()
                }
            }
        }
        .apply {
            window?.setBackgroundDrawableResource(R.drawable.white_corner_bg)
        }

    private var adapter: FilterCategoryAdapter? = null

    init {
        // Subscribing here, before show() is called, means the category list can already be bound
        // by the time the dialog becomes visible.
        setupObservers(context)
    }

    fun show() {
        dialog.show()
    }

    private fun setupObservers(context: AppCompatActivity) {
        with(context) {
            setupObserver(viewModel.filterCategoriesLiveData to ::filterCategoriesObserver)
            setupObserver(viewModel.updateCategoriesLiveData to ::updateCategoriesObserver)
        }
    }

    private fun filterCategoriesObserver(categories: List<FilterCategory>) {
        adapter = FilterCategoryAdapter(
            categories = ArrayList(categories),
            optionSelectedListener = viewModel,
        )

        binding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun updateCategoriesObserver(categories: List<FilterCategory>) {
        // Updates that arrive before the first full category list find a null adapter and are
        // dropped.
        adapter?.updateCategories(categories)
    }
}
