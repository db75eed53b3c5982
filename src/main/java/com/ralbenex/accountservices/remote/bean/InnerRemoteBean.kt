/*
 * Bundles a base root string with an optional MemUIConfigBean. It parcels the string first, then a
 * 0 or 1 flag, then the nested config inline only when the flag is 1.
 */
package com.ralbenex.accountservices.remote.bean

import android.os.Parcel
import android.os.Parcelable

class InnerRemoteBean(
    val baseRoot: String? = null,
    val memUIConfig: MemUIConfigBean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseRoot)
        if (memUIConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            memUIConfig.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<InnerRemoteBean> {
        override fun createFromParcel(parcel: Parcel): InnerRemoteBean {
            // Arguments are evaluated left to right, so the string is read before the flag. Any
            // non-zero flag reads the nested config, and 0 gives null.
            return InnerRemoteBean(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { MemUIConfigBean.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<InnerRemoteBean?> {
            return arrayOfNulls(size)
        }
    }

}
