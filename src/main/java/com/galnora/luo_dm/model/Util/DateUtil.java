/*
 * Formats millisecond epoch timestamps with a caller-supplied SimpleDateFormat pattern, using the
 * device's default zone and locale. Any exception, such as from an invalid pattern, leaves the
 * result as "error date".
 */
package com.galnora.luo_dm.model.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    public static String longToDate(long times, String format){


        String s = "error date";
        try{
            // An invalid pattern throws IllegalArgumentException here, which the empty catch turns
            // into the "error date" result.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dt = new Date(times);
            s = sdf.format(dt);

        }catch(Exception e){
        }


        return s;
    }

    public static String longToDateS(long times, String format){

        String s = "error date";
        try{

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dt = new Date(times);

            Date now = new Date();

            // This matches day, month and year against the current local date. For example, today
            // at 09:05 gives "今天09:05", while yesterday uses the caller's pattern.
            if(dt.getDate() == now.getDate() &&dt.getYear() == now.getYear() &&dt.getMonth() == now.getMonth()){
                SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
                s = "今天"+sdfs.format(dt);
            }else{
                s = sdf.format(dt);
            }
        }catch(Exception e){
        }


        return s;

    }



}
