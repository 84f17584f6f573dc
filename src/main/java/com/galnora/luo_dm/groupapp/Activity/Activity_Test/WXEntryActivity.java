/*
 * Declares an empty activity that only inherits the platform Activity behaviour.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Test;

import android.app.Activity;

public class WXEntryActivity extends Activity {

}
