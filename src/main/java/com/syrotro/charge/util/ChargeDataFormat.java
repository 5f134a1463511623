/*
 * Turns raw numeric strings into display text by parsing, dividing by a fixed scale and appending
 * a unit. Every public method goes through convertDate, which reads an empty string as 0, so the
 * formatters differ mainly in divisor and suffix.
 */
package com.syrotro.charge.util;

import com.meldaza.webapi.utils.StringUtils;

/*
 * 用来给电，电量，时间，费率，提供格式化方法.
 */
public class ChargeDataFormat {

    /**
     * Input is in hundredths: "1250" becomes 1250 / 100 = 12.5 and prints as "12.5元".
     */
    public static String convertMoney(String source) {
        return convert(source, "元", 100);
    }

    /**
     * Input is in tenths: "35" becomes 3.5 and prints as "3.5度".
     */
    public static String convertEq(String source) {
        return convert(source, "度", 10);
    }

    /**
     * The source is divided by 60 into minutes; below 60 the double prints as is, so "1800" gives
     * "30.0分钟".
     */
    public static String convertTime(String source) {
        double min = convertDate(source, 60);

        String time;
        if (min < 60) {
            time = min + "分钟";
        } else {
            // Durations over 600 minutes are capped, so anything longer shows as 10 hours.
            if (min > 600) min = 600;
            // The cast applies to min before dividing, so hours are whole; "7500" gives 125.0
            // minutes and prints as "2小时5.0分钟".
            time = String.format("%s小时%s分钟", (int) min / 60, min % 60);
        }

        return time;
    }

    public static String convertRate(String source) {
        return convert(source, "元/度", 100);
    }

    /**
     * Sums the raw values and scales the sum once; empty entries add 0.
     */
    public static String countAndFormat(int type, String format, String... data) {
        double sum = 0;
        for (String s : data) {
            sum += convertDate(s, 1);
        }

        // type is the divisor; type 100 with "150" and "250" gives 400 / 100 = 4.0 before the
        // suffix.
        return String.format("%s".concat(format), sum / type);
    }

    /**
     * Subtracts every later raw value from data[0] and scales the result once. At least one value
     * is required, or data[0] throws ArrayIndexOutOfBoundsException.
     */
    public static String reduceAndFormat(int type, String format, String... data) {
        double sum = convertDate(data[0], 1);

        for (int i = 1; i < data.length; i++) {
            sum -= convertDate(data[i], 1);
        }

        return String.format("%s".concat(format), sum / type);
    }

    private static String convert(String source, String format, int type) {
        double convertDate = convertDate(source, type);
        return String.format("%s".concat(format), convertDate);
    }

    /**
     * Empty input yields 0 instead of a parse error; any other non-numeric text throws
     * NumberFormatException from Double.parseDouble.
     */
    private static double convertDate(String source, int type) {
        double convertDate = 0;
        if (!StringUtils.isEmpty(source)) {
            convertDate = Double.parseDouble(source) / type;
        }
        return convertDate;
    }

}
