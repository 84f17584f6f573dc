/*
 * Int codes separating a module's more-click (1001) from back (1002).
 */
package com.galnora.luo_dm.groupapp.Util;

public class ClickMoreConstant {
    public final static int MODULE = 1001;//module 点击更多
    public final static int BACK = 1002;//back退回
}
