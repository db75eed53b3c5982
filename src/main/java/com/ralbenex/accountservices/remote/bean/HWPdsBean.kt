/*
 * A parcelable pair of a product id and a sort string, both nullable, written and read as two
 * strings in field order. HuaweiProductConfigBean writes these inline with no presence flag and
 * reads them back through CREATOR.
 */
package com.ralbenex.accountservices.remote.bean

import android.os.Parcel
import android.os.Parcelable

data class HWPdsBean(val product_id: String?, val sort: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(product_id)
        parcel.writeString(sort)
    }


    companion object CREATOR : Parcelable.Creator<HWPdsBean> {
        override fun createFromParcel(parcel: Parcel): HWPdsBean {
            return HWPdsBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<HWPdsBean?> {
            return arrayOfNulls(size)
        }
    }
}
