/*
 * Receives the UpdateError when an update step fails.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface OnFailureListener {

    void onFailure(UpdateError update);
}
