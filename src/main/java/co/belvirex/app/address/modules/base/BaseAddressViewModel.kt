/*
 * Shared address-saving logic. saveAddress checks the required fields and publishes the ones that
 * are missing. Only when none are missing does it show loading and pass the address to the
 * subclass's onSaveAddress, which must hide loading itself.
 */
package co.belvirex.app.address.modules.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import kotlin.reflect.KProperty1

abstract class BaseAddressViewModel : ViewModel() {

    abstract val addressLiveData: LiveData<CheckoutAddress>
    val isLoadingLiveData = MutableLiveData<Boolean>()

    val missingFieldsLiveData = MutableLiveData<List<KProperty1<CheckoutAddress, String?>>>()

    protected var checkEmailField = true

    fun saveAddress(address: CheckoutAddress) {
        // With checkEmailField false only five fields are required; with it true there are six.
        val requiredFields = listOf(
            CheckoutAddress::firstName,
            CheckoutAddress::lastName,
            CheckoutAddress::address1,
            CheckoutAddress::city,
            CheckoutAddress::country
        ) + if (checkEmailField) listOf(CheckoutAddress::email) else emptyList()
        // Null, empty or whitespace-only values count as missing. An empty list is still posted,
        // so earlier error marks are cleared.
        val missingFields = requiredFields.filter { it.get(address).isNullOrBlank() }
        missingFieldsLiveData.value = missingFields
        if (missingFields.isEmpty()) {
            showLoading()
            onSaveAddress(address)
        }
    }

    protected abstract fun onSaveAddress(address: CheckoutAddress)

    protected fun showLoading() {
        isLoadingLiveData.postValue(true)
    }

    protected fun hideLoading() {
        isLoadingLiveData.postValue(false)
    }
}
