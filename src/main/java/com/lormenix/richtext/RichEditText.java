/*
 * EditText that inserts scaled images as ImageSpans over literal img markup and loads HTML content
 * with its images fetched off the main thread. Each inserted span covers the img tag text, so the
 * text keeps the markup while showing the picture. Images are sized to the measured width, which
 * stays zero until the view has been laid out. loadRichText parses on an io scheduler and applies
 * the result on the main thread.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RichEditText extends MyEditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float oldY;

    private static String format = "<img src=\"%s\"/>";


    public boolean addPhoto(String remoteUrl, String localPath) {
        int showingWidth = getMeasuredWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass, so compressBitmap knows the original size before sampling.
        BitmapFactory.decodeFile(localPath, options);
        Bitmap bitmap = BitmapUtils.compressBitmap(localPath, options, showingWidth);
        return addPhoto(remoteUrl, bitmap);
    }

    public boolean addPhoto(String remoteUrl, Bitmap bitmap) {
        boolean isAddable = false;

        // The span's text is the img tag for remoteUrl, so the underlying text keeps the remote
        // address rather than the local file path.
        SpannableString spannableString = new SpannableString(String.format(format, remoteUrl));
        int showingWidth = getMeasuredWidth();
        double ratio = bitmap.getWidth() * 1d / bitmap.getHeight();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The height keeps the bitmap's aspect ratio: a 1000x500 bitmap in a 1080-pixel view gets
        // 540.
        int height = (int) (showingWidth / ratio);
        drawable.setBounds(0, 0, showingWidth, height);
        ImageSpan span = new ImageSpan(drawable);
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Inserts only if the total length stays at or below 3000 characters; otherwise the text
        // is left unchanged and false is returned.
        if ((getText().length() + spannableString.length() <= 3000)) {
            getText().insert(getSelectionStart(), spannableString);
            // The first insert moves the cursor past the image, so the line break lands after it.
            getText().insert(getSelectionStart(), "\n");

            isAddable = true;
        }
        return isAddable;
    }

    //加载Html格式的文本
    public void loadRichText(String text) {
        Single.just(text)
                .map(new Function<String, Spanned>() {
                    @Override
                    public Spanned apply(String s) throws Exception {
                        // fromHtml runs on the io thread because DefaultImageGetter downloads each
                        // image synchronously.
                        return EditableHtml.fromHtml(s, new DefaultImageGetter(getContext(), getMeasuredWidth()), null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Spanned>() {
                            @Override
                            public void accept(Spanned spanned) throws Exception {
                                // Applied on the main thread, as view updates require.
                                RichEditText.super.setText(spanned);
                                Log.e("loadedRichText", getText().toString());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are only logged, and the current text is left unchanged.
                                Log.e("RichEditLoad", "" + throwable.getMessage());
                                for (StackTraceElement element : throwable.getStackTrace()) {
                                    Log.e("RichEditLoad", "" + element.toString());
                                }
                            }
                        }
                );

    }


}
