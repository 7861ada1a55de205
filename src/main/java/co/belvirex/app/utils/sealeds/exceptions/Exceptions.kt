/*
 * Three sealed exception roots, each with one nested subclass, so a caller can catch a root to
 * handle its whole family.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class AsyncException(message: String?) : Exception(message) {
    class NullDataException(message: String?) : AsyncException(message)
}

sealed class FailedToFindDataException(message: String?) : Exception(message) {
    class FailedToFindCollectionException(message: String? = null) : FailedToFindDataException(message)
}

sealed class FeatureException(message: String?) : Exception(message) {
    class InvalidSearchException(message: String?) : FeatureException(message)
}
