/*
 * Holds a VIP status record, a validity time and two flags, wrapped in a Parcelable model. Only
 * the data object is written to a parcel; the inherited code and msg are not. After a round trip,
 * code is 0 and msg is null.
 */
package com.norletor.voiceChanger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VipStatusModel extends BaseModel implements Parcelable {

    /**
     * Leaves the inherited code at 0 and msg at null, unlike the no-argument constructor.
     */
    public VipStatusModel(DataBean data) {
        this.data = data;
    }

    public DataBean data;

    /**
     * Starts with an empty DataBean, code 0 and msg "", so data is never null here.
     */
    public VipStatusModel() {
        this.data = new DataBean();
        this.code = 0;
        this.msg = "";
    }
    
    @Keep
    public static class  DataBean implements Parcelable {
        public boolean isFVip;
        public boolean isVip;
        public String vipVaildTime;

        public DataBean() {
            this.isFVip = false;
            this.isVip = false;
            this.vipVaildTime = "";
        }

        /**
         * This constructor and the next take the same three values in reversed order. Java picks
         * one by the argument types, so both set the same fields.
         */
        public DataBean(boolean isFVip, boolean isVip, String vipVaildTime) {
            this.isFVip = isFVip;
            this.isVip = isVip;
            this.vipVaildTime = vipVaildTime;
        }

        public DataBean(String vipVaildTime, boolean isVip, boolean isFVip) {
            this.vipVaildTime = vipVaildTime;
            this.isVip = isVip;
            this.isFVip = isFVip;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "vipVaildTime='" + vipVaildTime + '\'' +
                    ", isVip=" + isVip +
                    ", isFVip=" + isFVip +
                    '}';
        }

        public void readFromParcel(Parcel in) {
            vipVaildTime = in.readString();
            // Reads each flag from one byte, and any nonzero byte counts as true. The order
            // matches writeToParcel: string, then isVip, then isFVip.
            isVip = in.readByte() != 0;
            isFVip = in.readByte() != 0;
        }

        public DataBean(Parcel in) {
            vipVaildTime = in.readString();
            isVip = in.readByte() != 0;
            isFVip = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as a byte of 1 or 0, after the time string.
            dest.writeString(vipVaildTime);
            dest.writeByte((byte) (isVip ? 1 : 0));
            dest.writeByte((byte) (isFVip ? 1 : 0));
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    public VipStatusModel(Parcel in) {
        // DataBean's class loader is passed so the nested Parcelable can be found and rebuilt
        // through its CREATOR.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public void readFromParcel(Parcel in) {
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only data, nested as a Parcelable.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipStatusModel> CREATOR = new Creator<VipStatusModel>() {
        @Override
        public VipStatusModel createFromParcel(Parcel in) {
            return new VipStatusModel(in);
        }

        @Override
        public VipStatusModel[] newArray(int size) {
            return new VipStatusModel[size];
        }
    };
}
