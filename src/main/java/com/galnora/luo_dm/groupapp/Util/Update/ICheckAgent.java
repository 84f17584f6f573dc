/*
 * Receives the outcome of a version check: raw result text or an error.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface ICheckAgent {

    void setInfo(String result);

    void setError(UpdateError e);
}
