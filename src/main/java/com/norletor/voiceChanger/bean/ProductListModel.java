/*
 * Holds a list of product entries under the inherited code and msg. Each entry has pricing,
 * subscription and display fields and a Discount reference that may be null.
 */
package com.norletor.voiceChanger.bean;

import java.util.List;

public class ProductListModel  extends BaseModel{


    public List<DataBean> data;

    public static class DataBean {

        public String subject;
        public  int vipType;

        public String pid;
        public String productId;
        public int productType;
        public int vip_type;
        public String title;
        public String subtitle;

        public double price;
        public String subGroup;
        public int month;

        public Discount discount;

        public int is_vip_package;
        public double cost;
        public int priceType;

        public int isShow;

    }

    public static class Discount {

        public int discountSamplePeriod;
        public int discountSampleType;
        public int discountType;
        public String discountName;
        public String discountDesc;
        public int discountPeriod;
        public int discountPeriodType;
        public int isDiscount;
        public double discountPrice;
        public String discountStartTime;
        public String discountEndTime;

        /**
         * True only when isDiscount equals 1; 0, 2, -1 or any other value give false.
         */
        public boolean getIsDiscount() {
            return isDiscount == 1;
        }
    }

}
