/*
 * Wires the products screen to ProductsListViewModel. Search text, sort choices, filter results
 * and reaching the end of the list become view-model calls, while products, loading, errors and
 * sort options return through observers. Adding to cart and wishlist removal are handled here,
 * with snackbars for their outcomes. Each custom block from the settings gets a container tagged
 * with its id. Its web view is bound once in onCreate and attached or detached with the activity's
 * start and stop, and the height multiplier it reports resizes the container.
 */
package co.belvirex.app.search.modules.productsList

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.modules.CartActivity
import co.belvirex.app.search.databinding.ActivityProductsListBinding
import co.belvirex.app.search.modules.filters.FilterDialog
import co.belvirex.app.search.utils.adapters.ProductsListAdapter
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.extensions.showSuccessSnackbar
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveDialog
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/**
 * The launcher: a collection's products (the home collection unless EXTRA_COLLECTION_ID or
 * EXTRA_COLLECTION_HANDLE names another), search, sort, filter and the custom blocks above them.
 */
class ProductsListActivity : AppCompatActivity(), CustomBlockWebViewListener {

    private val binding by lazy { ActivityProductsListBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this)[ProductsListViewModel::class.java] }
    private val adapter by lazy {
        ProductsListAdapter(Glide.with(this), ::addToCart, ::openWishlistRemoveDialog)
    }
    /**
     * One cache per activity instance, keyed by block id. bind, attach and detach all use the ids
     * of the same blocks list.
     */
    private val customBlockWebViewCache = CustomBlockWebViewCache()
    /**
     * Read once at construction. With no settings or no blocks the list is empty, and every
     * custom-block step does nothing.
     */
    private val customBlocks = BelvirexConfiguration.app?.settings?.customBlocks.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        setupObservers()
        bindCustomBlocks()
        // The view model survives recreation, so init runs only on first creation to avoid
        // reloading the collection.
        if (savedInstanceState == null) {
            viewModel.init(
                intent.getStringExtra(EXTRA_COLLECTION_ID),
                intent.getStringExtra(EXTRA_COLLECTION_HANDLE)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with detach in onStop, so each block's web view stays attached only while the
        // activity is started.
        customBlocks.forEach { customBlockWebViewCache.attach(it.id, this) }
    }

    override fun onStop() {
        customBlocks.forEach { customBlockWebViewCache.detach(it.id, this) }
        super.onStop()
    }

    private fun setupViews() = with(binding) {
        productsRecyclerView.adapter = adapter
        productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires on every scroll event near the bottom. The item count check keeps an
                // empty list from paging, and loadNextPage ignores calls while a load is running.
                if (adapter.itemCount > 0 && !recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextPage()
                }
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke starts an autocomplete search. Blank text clears the search and
                // reloads the collection in the view model.
                viewModel.search(newText, SearchType.NEW_AUTO_COMPLETE_SEARCH)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.search(query, SearchType.USER_REQUESTED_SEARCH)
                return true
            }
        })
        sortButton.setOnClickListener { viewModel.fetchSortOptions() }
        filterButton.setOnClickListener {
            // The dialog opens with the currently applied filter selected and sends its
            // FilterQuery straight to viewModel.filter.
            FilterDialog(this@ProductsListActivity, viewModel::filter, viewModel.filterDialogData()).show()
        }
        cartButton.setOnClickListener {
            startActivity(Intent(this@ProductsListActivity, CartActivity::class.java))
        }
        // Any fragment result under the key success shows the removal snackbar. The listener is
        // bound to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener("success", this@ProductsListActivity) { _, _ ->
            showSuccessSnackbar(R.string.wishlist_removed)
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.productsLiveData to { products: List<Storefront.Product> -> adapter.products = products })
        setupObserver(viewModel.isLoadingLiveData to binding.progressBar::setVisible)
        // The search repository's loading state also drives the same progress bar as the view
        // model's.
        setupObserver(SearchRepository.isLoadingLiveData to binding.progressBar::setVisible)
        setupObserver(viewModel.errorLiveEvent to ::showErrorSnackbar)
        setupObserver(viewModel.sortOptionsLiveEvent to ::showSortOptions)
    }

    private fun showSortOptions(sortOptions: List<BaseSortOption>) {
        // Index -1 pre-selects nothing, and the chosen index picks from sortOptions in the order
        // shown. Picking an option sorts immediately and closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.collection_sort)
            .setSingleChoiceItems(sortOptions.map { it.title }.toTypedArray(), -1) { dialog, which ->
                viewModel.sort(sortOptions[which])
                dialog.dismiss()
            }
            .show()
    }

    private fun addToCart(product: Storefront.Product) {
        // Adds the product's first variant, because no variant choice is offered from the list.
        CartRepository.add(product, product.variants.first())
        showSuccessSnackbar(R.string.cart_added)
    }

    private fun openWishlistRemoveDialog(product: Storefront.Product) {
        WishlistSelectorRemoveDialog().apply {
            // The dialog receives the product's id and title under this argument key, and its tag
            // is the dialog's class name.
            arguments = bundleOf(
                "remove_from_wishlist_source" to RemoveFromWishlistParameter(product.id, product.title)
            )
        }.show(supportFragmentManager, WishlistSelectorRemoveDialog::class.java.simpleName)
    }

    // <editor-fold desc="Custom blocks">

    private fun bindCustomBlocks() {
        // Captured once, when the blocks are bound: the store domain and a map from each cart
        // variant's raw id to its count. If two cart lines share a variant, associate keeps the
        // later line's count.
        val variables = CustomBlockVariables(
            BelvirexConfiguration.storeDomain,
            CartRepository.products.associate { RawIdHelper.rawId(it.variant) to it.count }
        )
        // Each container is tagged with its block id so onMultiplier can find it. It starts at
        // zero height until a multiplier arrives.
        customBlocks.forEach { block ->
            val container = FrameLayout(this).apply { tag = block.id }
            binding.customBlocks.addView(
                container,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            )
            // The cache reports loading and multipliers back through this activity as the
            // listener.
            customBlockWebViewCache.bind(container, block.id, block.url, variables, this)
        }
    }

    override fun onLoading(blockId: String, isLoading: Boolean) {
        // Block loading shares the one progress bar with product loading.
        binding.progressBar.setVisible(isLoading)
    }

    override fun onMultiplier(blockId: String, multiplier: Float) {
        // The height is the container's width times the multiplier. For example, width 1080 with
        // multiplier 0.5 gives 540 pixels. Before layout the width is 0, so the height stays 0. An
        // unknown id finds no container and is ignored.
        binding.customBlocks.findViewWithTag<FrameLayout>(blockId)?.let {
            it.layoutParams.height = (it.width * multiplier).toInt()
            it.requestLayout()
        }
    }

    // </editor-fold>

    companion object {
        const val EXTRA_COLLECTION_ID = "collection_id"
        const val EXTRA_COLLECTION_HANDLE = "collection_handle"
    }
}
