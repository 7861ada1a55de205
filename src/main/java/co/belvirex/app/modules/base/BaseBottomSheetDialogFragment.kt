/*
 * Base bottom sheet holding a nullable view binding that subclasses assign and onDestroyView
 * clears. Reading binding outside that span throws. createViewModel scopes view models to the
 * fragment.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment<VB : Any> : BottomSheetDialogFragment() {

    protected var _binding: VB? = null
    protected val binding: VB
        get() = _binding!!

    inline fun <reified T : ViewModel> createViewModel(): T = ViewModelProvider(this)[T::class.java]

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
