/*
 * Loads and saves one subscription's address through subscriptionsRepository, which comes from the
 * base class. init must run before any save, because onSaveAddress reads the subscriptionId that
 * init stores.
 */
package co.belvirex.app.address.modules.subscription

import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.SingleLiveEvent
import kotlinx.coroutines.launch

class SubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    val addressSavedLiveEvent = SingleLiveEvent<Unit>()

    private lateinit var subscriptionId: String

    fun init(subscriptionId: String) {
        this.subscriptionId = subscriptionId
        toolbarTitleLiveData.value = R.string.subscription_address_title
        buttonTextLiveData.value = R.string.subscription_address_save
        showLoading()
        viewModelScope.launch {
            try {
                // Loading stays shown until the fetch returns. A failure goes to onError instead
                // of reaching hideLoading.
                addressLiveData.value = subscriptionsRepository.fetchAddress(subscriptionId)
                hideLoading()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    override fun onSaveAddress(address: CheckoutAddress) {
        viewModelScope.launch {
            try {
                subscriptionsRepository.updateAddress(subscriptionId, address)
                hideLoading()
                // The one-shot event fires only after the update succeeds, so the activity closes
                // only once the address is saved.
                addressSavedLiveEvent.value = Unit
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}
