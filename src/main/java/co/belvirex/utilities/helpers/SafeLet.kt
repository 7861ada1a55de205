/*
 * Runs block only when both values are non-null; otherwise returns null.
 */
package co.belvirex.utilities.helpers

inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
