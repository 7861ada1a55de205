/*
 * Backs the remove-from-wishlist dialog. init stores the product parameter, load fetches the
 * wishlists that hold that product as row items, and removeFromWishlist deletes the product from
 * one wishlist and then fires a one-shot removed event. Both run in viewModelScope through one
 * wrapper, which turns any exception into errorLiveEvent, so init must come first.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.wishlists.models.Wishlist
import co.belvirex.app.wishlists.repositories.WishlistsRepository
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import kotlinx.coroutines.launch

class WishlistSelectorRemoveViewModel : ViewModel() {

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorRemoveItem>>()

    /**
     * The server's message for a refused request, else null for the default message.
     */
    val errorLiveEvent = SingleLiveEvent<String?>()
    val removedFromWishlistSingleLiveEvent = SingleLiveEvent<Unit>()

    /**
     * If load or remove runs before init, reading this throws inside the wrapper, which reports it
     * as an error with a null message.
     */
    private lateinit var parameter: RemoveFromWishlistParameter

    fun init(parameter: RemoveFromWishlistParameter) {
        this.parameter = parameter
    }

    fun load() = launchReportingErrors {
        wishlistItemsLiveData.value =
            WishlistsRepository.fetchWishlistsHolding(parameter.productId).map(::WishlistSelectorRemoveItem)
    }

    fun removeFromWishlist(wishlist: Wishlist) = launchReportingErrors {
        WishlistsRepository.removeFromWishlist(wishlist.id, parameter.productId)
        // Set only after the delete returns without throwing; a failure reaches errorLiveEvent
        // instead.
        removedFromWishlistSingleLiveEvent.value = Unit
    }

    private fun launchReportingErrors(block: suspend () -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            // Any exception that is not a UserException yields null, so the dialog falls back to
            // its default message.
            errorLiveEvent.value = (e as? UserException)?.message
        }
    }
}
