/*
 * Shows each filter category as a vertical column holding a title label and one checkbox per
 * option, and reports every toggle to the listener as a category index, an option index and the
 * new state. Rows are built in code on each bind instead of inflated, and the indices refer to the
 * list last given to the adapter.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.FilterCategory

class FilterCategoryAdapter(
    private var categories: List<FilterCategory>,
    private val optionSelectedListener: OptionSelectedListener
) : RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder>() {

    fun interface OptionSelectedListener {
        fun onOptionSelected(categoryIndex: Int, optionIndex: Int, isSelected: Boolean)
    }

    class CategoryViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    /**
     * Replaces the whole list and redraws every row, so indices reported from then on refer to the
     * new list.
     */
    fun updateCategories(categories: List<FilterCategory>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
        LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
    )

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        with(holder.layout) {
            // A recycled holder still holds the previous category's views, and clearing them keeps
            // rows from piling up.
            removeAllViews()
            addView(TextView(context).apply { text = category.title })
            category.options.forEachIndexed { optionIndex, option ->
                addView(CheckBox(context).apply {
                    text = option.title
                    isChecked = option.isSelected
                    // Attached after isChecked is set, so restoring the saved state during the
                    // bind does not report a toggle.
                    setOnCheckedChangeListener { _, isChecked ->
                        optionSelectedListener.onOptionSelected(position, optionIndex, isChecked)
                    }
                })
            }
        }
    }
}
