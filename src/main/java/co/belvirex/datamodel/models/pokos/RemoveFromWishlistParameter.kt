/*
 * Product id and title passed to the remove-from-wishlist screen, with Parcelable written by hand.
 * writeToParcel and createFromParcel must keep the same field order, productId and then title.
 */
package co.belvirex.datamodel.models.pokos

import android.os.Parcel
import android.os.Parcelable

data class RemoveFromWishlistParameter(
    val productId: String,
    val title: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RemoveFromWishlistParameter> {
        override fun createFromParcel(parcel: Parcel) =
            RemoveFromWishlistParameter(parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<RemoveFromWishlistParameter>(size)
    }
}
