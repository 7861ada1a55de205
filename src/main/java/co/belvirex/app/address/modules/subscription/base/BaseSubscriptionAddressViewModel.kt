/*
 * Shared view model state for subscription address screens. Subclasses call
 * subscriptionsRepository, then set the toolbar title and button text by resource id. Failures go
 * through onError, which hides loading and emits a BelvirexError that the activity shows as a
 * snackbar.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface

/**
 * The default is the SubscriptionsRepository object, and a different
 * SubscriptionsRepositoryInterface can be passed in its place.
 */
abstract class BaseSubscriptionAddressViewModel(
    protected val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseAddressViewModel() {

    /**************************************************************************************
     *                           LiveData/LiveEvents
     * **************************************************************************************/
    override val addressLiveData = MutableLiveData<CheckoutAddress>()
    /**
     * Both fields hold string resource ids, not text, and the activity resolves them when it sets
     * the toolbar and button.
     */
    val toolbarTitleLiveData =  MutableLiveData<Int>()
    val buttonTextLiveData = MutableLiveData<Int>()
    /**
     * Errors are sent on this event instead of kept as state, and the activity observes it in
     * showErrorObserver.
     */
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()

    /**************************************************************************************
     *                           Initialization
     * **************************************************************************************/

    init {
        // Set in the base class init so that every subclass starts with the email field check
        // turned off.
        checkEmailField = false
    }

    /**************************************************************************************
    *                           Error handling
    * **************************************************************************************/
    protected fun onError(error: Throwable? = null) {
        // Only a UserException carries a message for the user. Any other throwable, or null,
        // becomes a generic BelvirexError.
        val errorToShow = if (error is UserException) {
            // Both the message text and the resource id go into the error, and the snackbar helper
            // chooses which one to show.
            BelvirexError(error.message, error.messageRes)
        } else {
            BelvirexError()
        }
        // Loading is hidden before the error is posted, so a failure never leaves the progress
        // indicator on screen.
        hideLoading()
        // postValue lets onError be called from a background thread, because LiveData delivers the
        // value on the main thread.
        showBelvirexErrorLiveEvent.postValue(errorToShow)
    }

}
