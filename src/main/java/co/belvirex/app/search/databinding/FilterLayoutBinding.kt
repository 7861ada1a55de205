/*
 * Wraps the filter sheet's layout, whose only looked-up view is its recycler view. inflate builds
 * it from the filter layout, unattached by default.
 */
package co.belvirex.app.search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R

class FilterLayoutBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FilterLayoutBinding(inflater.inflate(R.layout.filter_layout, parent, attachToParent))
    }
}
