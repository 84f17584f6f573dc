/*
 * Converts a "year-month-day time" string into Chinese year/month/day text.
 */
package com.galnora.luo_dm.groupapp.Util;

public class DateUtils {
    //将数据库中返回的xxxx-xx-xx num号替换成x年x月x日
    public static String numToStringtrans(String creatDate){
        // Splits on the space, then on "-". Parts are copied unparsed, so leading zeros stay;
        // input without two "-" throws ArrayIndexOutOfBoundsException.
        String[] times = creatDate.split(" ");
        String[] reverse = times[0].split("-");
        return reverse[0]+"年"+reverse[1]+"月"+reverse[2]+"日";
    }
    //将创建日期的月份日期去掉
    public static String numToStringtransGetY(String creatDate){
        String[] times = creatDate.split(" ");
        String[] reverse = times[0].split("-");
        return reverse[0]+"年";
    }

}
