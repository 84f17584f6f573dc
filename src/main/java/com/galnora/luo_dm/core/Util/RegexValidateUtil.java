/*
 * Checks whole strings against fixed patterns: an 11-digit number that starts with 1 and then 3 to
 * 9, and a name@domain address whose domain contains a dot.
 */
package com.galnora.luo_dm.core.Util;

import java.util.regex.Pattern;

/**
 * describe：手机号、邮箱格式校验
 */
public class RegexValidateUtil {

    /**
     * 11 位大陆手机号
     */
    public static boolean isPhoneNum(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean checkEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
