/*
 * Lets a fragment ask its host to switch fragments by passing an int id.
 */
package com.galnora.luo_dm.groupapp.Util;

public interface ActivityFragmentInterface {
    //供碎片调用跳转到其他碎片的方法
    void clickButton(int id);
}
