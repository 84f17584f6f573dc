/*
 * Turns raw version-check text into an UpdateInfo; it may throw any Exception.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
