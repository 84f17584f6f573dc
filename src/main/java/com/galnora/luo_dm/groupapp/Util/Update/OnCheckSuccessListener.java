/*
 * Receives the UpdateInfo produced by a successful version check.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface OnCheckSuccessListener {
    void onSuccess(UpdateInfo update);


}
