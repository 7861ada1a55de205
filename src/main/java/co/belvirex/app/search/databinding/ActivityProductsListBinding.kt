/*
 * Typed access to the products list screen's views, each looked up by id once from the root.
 * inflate builds the root from the screen layout, unattached by default.
 */
package co.belvirex.app.search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R

class ActivityProductsListBinding(val root: View) {
    val searchView: SearchView = root.findViewById(R.id.search_view)
    val sortButton: Button = root.findViewById(R.id.sort_button)
    val filterButton: Button = root.findViewById(R.id.filter_button)
    val cartButton: Button = root.findViewById(R.id.cart_button)
    /**
     * ProductsListActivity adds one container per custom block to this layout at runtime.
     */
    val customBlocks: LinearLayout = root.findViewById(R.id.custom_blocks)
    /**
     * Product loading, search loading and custom block loading all drive this one bar, so
     * whichever reports last sets its visibility.
     */
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
    val productsRecyclerView: RecyclerView = root.findViewById(R.id.products_recycler_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityProductsListBinding(inflater.inflate(R.layout.activity_products_list, parent, attachToParent))
    }
}
