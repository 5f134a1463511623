/*
 * String codes for a user's business state, from 1 (new) through 6 (logged off).
 */
package com.syrotro.charge.model;

public class UserBizState {
    public final static String BIZ_NEW ="1";
    public final static  String BIZ_OPEN_PAYING="2";
    public final static String BIZ_VALID = "3";
    public final static String BIZ_CHARGING = "4";
    //未结算
    public final static String BIZ_NOT_SETTLEMENT="5";
    public final static String BIZ_LOGOFF="6";
}
