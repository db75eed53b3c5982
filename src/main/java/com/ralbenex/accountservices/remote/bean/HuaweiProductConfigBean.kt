/*
 * Holds two optional lists of HWPdsBean products, subPds and prePds, and parcels them one after
 * the other. Each list is written as a presence flag, 0 for null and 1 otherwise, then its size,
 * then every item inline. createFromParcel reads in exactly that order, so a null list and an
 * empty list come back as different values.
 */
package com.ralbenex.accountservices.remote.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *Description:  huawei product configure
 */
data class HuaweiProductConfigBean(
    val subPds: MutableList<HWPdsBean>?,
    val prePds: MutableList<HWPdsBean>?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a subPds of two items writes 1, then 2, then two pairs of strings, while a
        // null subPds writes only 0.
        if (subPds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subPds.size)
            for (item in subPds) {
                item.writeToParcel(parcel, flags)
            }
        }

        if (prePds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(prePds.size)
            for (item in prePds) {
                item.writeToParcel(parcel, flags)
            }
        }

    }


    companion object CREATOR : Parcelable.Creator<HuaweiProductConfigBean> {
        override fun createFromParcel(parcel: Parcel): HuaweiProductConfigBean {
            var subPds: ArrayList<HWPdsBean>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // Any non-zero flag builds an ArrayList even when size is 0, so an empty list
                // stays empty instead of becoming null. The rebuilt list is always an ArrayList.
                subPds = ArrayList(size)
                for (i in 0 until size) {
                    subPds.add(HWPdsBean.CREATOR.createFromParcel(parcel))
                }
            }

            var prePds: ArrayList<HWPdsBean>? = null
            // prePds must be read after subPds so the read order matches the write order.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                prePds = ArrayList(size)
                for (i in 0 until size) {
                    prePds.add(HWPdsBean.CREATOR.createFromParcel(parcel))
                }
            }

            return HuaweiProductConfigBean(subPds, prePds)
        }

        override fun newArray(size: Int): Array<HuaweiProductConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
