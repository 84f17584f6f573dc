/*
 * Empty FileProvider subclass; all its behaviour comes from the support library class.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
