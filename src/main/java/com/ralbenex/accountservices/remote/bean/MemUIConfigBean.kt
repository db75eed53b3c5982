/*
 * Member UI settings: an autoOpen int, two booleans and an optional HuaweiProductConfigBean.
 * Booleans are written as ints 1 or 0 and read back as "not zero". The nested config follows a
 * presence flag, so field order must match on both sides.
 */
package com.ralbenex.accountservices.remote.bean

import android.os.Parcel
import android.os.Parcelable

class MemUIConfigBean(
    val autoOpen: Int,
    val backBtnVisible: Boolean,
    val loginBeforeMemPage: Boolean,
    val huaweiProductConfig: HuaweiProductConfigBean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(autoOpen)
        // For example, backBtnVisible true and loginBeforeMemPage false write 1 and then 0.
        parcel.writeInt(if (backBtnVisible) 1 else 0)
        parcel.writeInt(if (loginBeforeMemPage) 1 else 0)
        if (huaweiProductConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            huaweiProductConfig.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MemUIConfigBean> {
        override fun createFromParcel(parcel: Parcel): MemUIConfigBean {
            // Argument order matches the write order: autoOpen, backBtnVisible,
            // loginBeforeMemPage, then the flag for the nested config.
            return MemUIConfigBean(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt().takeIf { it != 0 }?.let {
                    HuaweiProductConfigBean.CREATOR.createFromParcel(
                        parcel
                    )
                }
            )
        }

        override fun newArray(size: Int): Array<MemUIConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
