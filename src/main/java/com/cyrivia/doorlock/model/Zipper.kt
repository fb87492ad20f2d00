/*
 * A Parcelable item, so it can travel in Intents and Bundles, with file names derived from its
 * urls. writeToParcel and the Parcel constructor must handle the seven fields in the same order,
 * or values land in the wrong fields.
 */
package com.cyrivia.doorlock.model

import android.os.Parcel
import android.os.Parcelable

data class Zipper(
    val id: String,
    val json: String,
    val banner: String,
    val background: String,
    val category: String?,
    val isSelected: Boolean = false,
    var isAds: Boolean = false
) : Parcelable {

    /**
     * For id "7" and json ".../a/z.json" this gives "7_z.json". A json with no slash keeps the
     * whole string after the prefix.
     */
    val savedNameJson: String
        get() = "$id" + "_" + json.substringAfterLast("/")

    val savedNameBg: String
        get() = "$id" + "_" + background.substringAfterLast("/")

    /**
     * A null read for id, json, banner or background becomes the text null through toString, while
     * category stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(json)
        parcel.writeString(banner)
        parcel.writeString(background)
        parcel.writeString(category)
        // Each boolean is stored as one byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isAds) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Zipper> {
        override fun createFromParcel(parcel: Parcel): Zipper {
            return Zipper(parcel)
        }

        override fun newArray(size: Int): Array<Zipper?> {
            return arrayOfNulls(size)
        }
    }

}
