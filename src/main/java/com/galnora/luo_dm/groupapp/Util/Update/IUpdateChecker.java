/*
 * Performs a version check against a URL and reports through an ICheckAgent.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface IUpdateChecker {
    void check(ICheckAgent agent , String url);
}
