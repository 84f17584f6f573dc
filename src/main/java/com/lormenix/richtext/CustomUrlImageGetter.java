/*
 * Image getter for relative sources: it prepends Constant.IMAGE_URL and leaves downloading,
 * downsampling and sizing to DefaultImageGetter.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CustomUrlImageGetter extends DefaultImageGetter {

    public CustomUrlImageGetter(Context context,int textViewWidth) {
        super(context, textViewWidth);
    }

    @Override
    public Drawable getDrawable(String source) {
        return super.getDrawable(Constant.IMAGE_URL + source);
    }
}
