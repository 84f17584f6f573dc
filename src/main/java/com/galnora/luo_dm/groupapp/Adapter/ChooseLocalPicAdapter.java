/*
 * Shows local pictures in a grid through CommonAdapter. Each item is a file name inside one fixed
 * folder under external storage, and convert points the item's image view at that file.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.galnora.luo_dm.groupapp.R;

import java.io.IOException;
import java.util.List;

public class ChooseLocalPicAdapter extends CommonAdapter<String> {
    private String path = Environment.getExternalStorageDirectory() + "/isqun/temp/memory/";
    private Uri uri;

    public ChooseLocalPicAdapter(Context context, List mDatas,int itemLayoutId) {
        super(context,mDatas,itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, String item) throws IOException {
        // The URI is the folder path plus the bare file name, so an item "a.jpg" resolves to a.jpg
        // inside that folder. Items must not carry their own directory.
        uri = Uri.parse(path + item);
        ((ImageView)helper.getView(R.id.image)).setImageURI(uri);
    }
}
