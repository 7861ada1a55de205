/*
 * A bottom sheet that lists wishlists and, when one is tapped, asks its view model to remove from
 * that wishlist. onViewCreated builds the adapter, registers observers and hands the parcelable
 * argument to the view model's init. Because onResume follows onViewCreated, init runs before the
 * first load. List emissions feed the adapter. A successful removal posts a "success" fragment
 * result and closes the sheet, and an error shows a snackbar and also closes it.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResult

import co.belvirex.app.modules.base.BaseBottomSheetDialogFragment
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.wishlists.databinding.DialogWishlistRemoveSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.utilities.annotations.DoNotRename

import com.bumptech.glide.Glide

/** @suppress */
@DoNotRename
class WishlistSelectorRemoveDialog :
    BaseBottomSheetDialogFragment<DialogWishlistRemoveSelectorBinding>() {

    // <editor-fold desc="Private Properties">

    private val viewModel by lazy {
        createViewModel<WishlistSelectorRemoveViewModel>()
    }
    private lateinit var wishlistSelectorAdapter: WishlistSelectorRemoveAdapter

    // </editor-fold>

    // <editor-fold desc="Lifecycle Methods">

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogWishlistRemoveSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        // When the bundle has no parcelable under this key, init is skipped, but load in onResume
        // still runs.
        requireArguments().getParcelable<RemoveFromWishlistParameter>("remove_from_wishlist_source")?.let { viewModel.init(it) }
    }

    override fun onDestroyView() {
        // The adapter is cleared while the binding is still used here, before super, so the
        // RecyclerView drops the adapter whose click lambda captures this fragment.
        binding.wsdRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // This runs on every resume, so the list is reloaded each time the dialog returns to the
        // foreground, not only on first show.
        viewModel.load()
        super.onResume()
    }

    // </editor-fold>

    // <editor-fold desc="Private Methods">

    private fun setupView() {
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        wishlistSelectorAdapter = WishlistSelectorRemoveAdapter(Glide.with(this)) { wishlistSelectorItem ->
            onWishlistItemClick(wishlistSelectorItem)
        }
        binding.wsdRecyclerView.adapter = wishlistSelectorAdapter
        binding.wsdClose.setOnClickListener { dismiss() }
    }

    private fun onWishlistItemClick(wishlistSelectorItem: WishlistSelectorRemoveItem) {
        viewModel.removeFromWishlist(wishlistSelectorItem.wishlist)
    }

    private fun registerObservers() {
        with(viewModel) {
            setupObserver(
                this@WishlistSelectorRemoveDialog,
                wishlistItemsLiveData to ::wishlistItemsObserver
            )
            setupObserver(
                this@WishlistSelectorRemoveDialog,
                errorLiveEvent to ::errorObserver
            )
            setupSingleEventObserver(
                this@WishlistSelectorRemoveDialog,
                removedFromWishlistSingleLiveEvent to ::removedFromWishlistObserver
            )
        }
    }

    /**
     * Null emissions are ignored, so the adapter keeps showing its previous list.
     */
    private fun wishlistItemsObserver(wishlistItems: List<WishlistSelectorRemoveItem>?) {
        if (wishlistItems != null) {
            wishlistSelectorAdapter.submitList(wishlistItems)
        }
    }

    private fun removedFromWishlistObserver() {
        // The empty Bundle carries no data; a listener registered for the "success" key learns of
        // the removal only from receiving it.
        setFragmentResult(
            "success",
            Bundle()
        )

        dismiss()
    }

    private fun errorObserver(message: String?) {
        // The snackbar is shown on the activity, so it can stay visible after the dialog is
        // dismissed on the next line.
        requireActivity().showErrorSnackbar(BelvirexError(message))
        dismiss()
    }

    // </editor-fold>
}
