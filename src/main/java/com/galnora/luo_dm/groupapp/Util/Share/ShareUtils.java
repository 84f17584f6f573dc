/*
 * Empty class; it declares no fields or methods.
 */
package com.galnora.luo_dm.groupapp.Util.Share;

public class ShareUtils {
}
