/*
 * Static helpers for null checks, server timestamps in yyyyMMddHHmmss form, durations in minutes
 * and money conversion from fen to yuan. The date and number formatters are shared static
 * instances. SimpleDateFormat and DecimalFormat are not thread-safe, which is why the methods that
 * use them are synchronized on the class.
 */
package com.syrotro.common.util;

import com.meldaza.webapi.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器日期格式：yyyyMMddHHmmss
 */

public class Preconditions {
    /**
     * The compact server timestamp layout that every parse in this class expects.
     */
    private static SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The default HALF_EVEN rounding applies, so 0.125 formats as "0.12".
     */
    private static  DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化设置
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static synchronized String getCurrentDate(){
        return serverDateFormat.format(new Date());
    }

    public static synchronized String getCurrentDateStr(){
        return sdf.format(new Date());
    }


    /**
     * 将服务器日期格式转换为 yyyy-MM-dd HH:mm:ss
     * @param sysDate 服务器日期字符串
     * @return 转换后的时间字符串，解析失败时为空串
     */
    public static synchronized String getCurrentDateStr(String sysDate){


        String sTime;
        try {
            // A null input throws NullPointerException, which is not caught here. Only a
            // ParseException is turned into an empty string.
            sTime = sdf.format(serverDateFormat.parse(checkNotNull(sysDate)));
        } catch (ParseException e) {
            e.printStackTrace();
            sTime = "";
        }



        return sTime;
    }


    /**
     * 计算时长
     * @param startTime 启动时间
     * @param endTime 结束时间
     * @return 时长（分钟），解析失败时为空串
     */
    public static synchronized String calculateLong(String startTime,String endTime){



        String sTimeStr;

        try {
            Date sTime = serverDateFormat.parse(startTime);

            Date cTime = serverDateFormat.parse(endTime);

            // Integer division truncates toward zero, so 150000 ms gives 2 and 59999 ms gives 0.
            // An end time before the start time gives a negative count.
            long endMin = (cTime.getTime() - sTime.getTime()) / 60000L;

            sTimeStr = endMin +"分钟";

        } catch (ParseException e) {
            e.printStackTrace();
            sTimeStr = "";
        }


        return sTimeStr;
    }


    /**
     * 格式化金额
     * @param numStr 以分为单位的金额
     * @return 以元为单位、保留两位小数的金额
     */
    public static synchronized String formatTwoNum(String numStr){
        //保留两位小数
        return StringUtils.isEmpty(numStr) ? "0.00" : decimalFormat.format(Double.parseDouble(numStr)*0.01);
    }

    /**
     * 格式化金额
     * @return 保留两位小数的金额
     */
    public static synchronized String formatTwo(double num){
        // Always keeps two decimals, so 10 formats as "10.00".
        return decimalFormat.format(num);
    }


    /**
     * Inputs are in fen and the result is in yuan with the yuan suffix. Non-numeric inputs throw
     * NumberFormatException. Not synchronized itself; only the formatting calls it makes are.
     */
    public static String calculateChargedMoney(String money,String serviceFee){

       // For example, money "1050" with serviceFee "50" gives 1000 × 0.01 = 10.0, which formats as
       // "10.00" followed by the suffix. An empty fee converts money alone, and an empty money
       // gives "0.00" followed by the suffix.
       return StringUtils.isEmpty(money) ?
                       "0.00元" :
               StringUtils.isEmpty(serviceFee) ?
                formatTwoNum(money)+"元" :
                formatTwo((Double.parseDouble(money)-Double.parseDouble(serviceFee))*0.01)+"元" ;

    }

}
