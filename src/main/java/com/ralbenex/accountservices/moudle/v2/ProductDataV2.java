/*
 * Carries one member-page product with its texts, price, type flags and optional discount, and
 * exposes them only through getters. The class has no setters and no constructor arguments, so the
 * private fields keep their Java defaults (null, 0, false) until something outside this class
 * fills them. isEmpty looks only at pid.
 */
package com.ralbenex.accountservices.moudle.v2;

/**
 * One product of the member page, as the product list answers it. A product without a pid is a
 * placeholder card shown while the list loads.
 */
public class ProductDataV2 {
    private String pid;
    private String subject;
    private String title;
    private String subTitle;
    private String supDesc;
    private String buttonDesc;
    private String desc;
    private double price;
    private int productType;
    /**
     * payType is an Integer, unlike productType, so it can be null when the answer leaves it out;
     * unboxing that null into an int throws NullPointerException.
     */
    private Integer payType;
    private boolean sub;
    private boolean hasDiscount;
    /**
     * discount may be null, and hasDiscount is a separate flag that this class never checks
     * against it, so test discount for null before reading its texts.
     */
    private Discount discount;

    public static class Discount {
        private String buttonDesc;
        private String discountDesc;
        private String supDesc;

        public String getButtonDesc() {
            return buttonDesc;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }

        public String getSupDesc() {
            return supDesc;
        }
    }

    public boolean isEmpty() {
        return pid == null;
    }

    public String getPid() {
        return pid;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSupDesc() {
        return supDesc;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    public Integer getPayType() {
        return payType;
    }

    public boolean isSub() {
        return sub;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public Discount getDiscount() {
        return discount;
    }
}
