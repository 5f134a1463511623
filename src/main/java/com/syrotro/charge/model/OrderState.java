/*
 * String status codes for an order, from new through committed and paid to cancelled, compared as
 * text.
 */
package com.syrotro.charge.model;

public class OrderState {
    /**
     * 新订单
     */
    public static final String NEW = "1011";
    /**
     * 已提交
     */
    public static final String COMMITTED = "1012";
    /**
     * 支付完成，已提交
     */
    public static final String COMPLETE = "1013";

    /**
     * 交易已取消
     */
    public static final String CANCELED = "1014";
}
