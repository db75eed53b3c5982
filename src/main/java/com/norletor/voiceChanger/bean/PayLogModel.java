/*
 * Holds a list of purchase records under the inherited code and msg. Each DataBean is Parcelable,
 * so it can be passed between Android components. It is written and read field by field in one
 * fixed order.
 */
package com.norletor.voiceChanger.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

//购买记录
public class PayLogModel extends BaseModel{


    public List<DataBean> data;

    public static class DataBean  implements Parcelable {

        public String orderNo;
        public double payAmount;
        public String vipType;
        public String payType;
        public int payTypeCode;
        public String payTime;
        public String createTime;
        public String vipPubTime;
        public String validTime;
        public int pid;
        public String payFee;

        public String productId;
        public String orderStatus;

        public int deductType;

        /**
         * Leaves every field at its default: null strings, 0 ints and 0.0 for payAmount.
         */
        public DataBean() {
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "orderNo='" + orderNo + '\'' +
                    ", payAmount=" + payAmount +
                    ", vipType='" + vipType + '\'' +
                    ", payType='" + payType + '\'' +
                    ", payTypeCode=" + payTypeCode +
                    ", payTime='" + payTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", vipPubTime='" + vipPubTime + '\'' +
                    ", validTime='" + validTime + '\'' +
                    ", pid=" + pid +
                    ", payFee='" + payFee + '\'' +
                    ", productId='" + productId + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", deductType=" + deductType +
                    '}';
        }

        /**
         * True only when payTypeCode is 12 and productId is non-empty and contains "sub". The
         * isEmpty check also keeps a null productId away from contains. Example: code 12 with
         * "vip_sub_1" is true, and with "vip_month" it is false.
         */
        public boolean isAliSubOrder() {
            return payTypeCode == 12 &&(!TextUtils.isEmpty(productId))  && productId.contains("sub");
        }

        /**
         * Refills an existing object, reading types in exactly the order writeToParcel writes
         * them. A change in either order would put values into the wrong fields.
         */
        public void readFromParcel(Parcel in) {
            orderNo = in.readString();
            payAmount = in.readDouble();
            vipType = in.readString();
            payType = in.readString();
            payTypeCode = in.readInt();
            payTime = in.readString();
            createTime = in.readString();
            vipPubTime = in.readString();
            validTime = in.readString();
            pid = in.readInt();
            payFee = in.readString();
            productId = in.readString();
            orderStatus = in.readString();
            deductType = in.readInt();
        }

        /**
         * Repeats readFromParcel's reads, so a field added there must be added here at the same
         * place.
         */
        public DataBean(Parcel in) {
            orderNo = in.readString();
            payAmount = in.readDouble();
            vipType = in.readString();
            payType = in.readString();
            payTypeCode = in.readInt();
            payTime = in.readString();
            createTime = in.readString();
            vipPubTime = in.readString();
            validTime = in.readString();
            pid = in.readInt();
            payFee = in.readString();
            productId = in.readString();
            orderStatus = in.readString();
            deductType = in.readInt();
        }

        @Override
        public int describeContents() {
            // 0 means the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order defines the parcel layout: a new field must be written here and read
            // in both readers at the same position.
            dest.writeString(orderNo);
            dest.writeDouble(payAmount);
            dest.writeString(vipType);
            dest.writeString(payType);
            dest.writeInt(payTypeCode);
            dest.writeString(payTime);
            dest.writeString(createTime);
            dest.writeString(vipPubTime);
            dest.writeString(validTime);
            dest.writeInt(pid);
            dest.writeString(payFee);
            dest.writeString(productId);
            dest.writeString(orderStatus);
            dest.writeInt(deductType);
        }

        /**
         * Android requires this static CREATOR to rebuild DataBean objects and arrays from a
         * parcel.
         */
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
}
