package co.belvirex.commonandroid

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

@JvmName("setupOwnObserver")
fun <T> LifecycleOwner.setupObserver(observer: Pair<LiveData<T>, (T) -> Unit>) =
    setupObserver(this, observer)

fun <T> setupObserver(owner: LifecycleOwner, observer: Pair<LiveData<T>, (T) -> Unit>) {
    observer.first.observe(owner) { observer.second(it) }
}

/**
 * For events whose value carries no meaning: only the delivery is passed on.
 */
fun <T> setupSingleEventObserver(owner: LifecycleOwner, observer: Pair<LiveData<T>, () -> Unit>) {
    observer.first.observe(owner) { observer.second() }
}
