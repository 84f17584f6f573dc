/*
 * Plain view holder that pairs one text view with one image view.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupHolder {

    public TextView txt;
    public ImageView img;

}
