/*
 * Empty FileProvider subclass; all its behaviour comes from the support library class.
 */
package com.galnora.luo_dm.groupapp.Util.Rong;

import android.support.v4.content.FileProvider;

public class RongIMFileProvider extends FileProvider {
}
