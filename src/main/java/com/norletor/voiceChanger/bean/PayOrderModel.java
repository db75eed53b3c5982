/*
 * Holds the data returned for one payment order, under the inherited code and msg, as plain public
 * fields.
 */
package com.norletor.voiceChanger.bean;

public class PayOrderModel  extends BaseModel{

    public DataBean data;

    public static class DataBean {

        public  String payInfo;
        public String orderNo;
        public String outTradeNo;
        public String sign_info;
        public String sign_type;
        public String productId;
    }
}
