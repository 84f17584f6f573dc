/*
 * Shows HTML with images by parsing it through EditableHtml off the main thread and then setting
 * the resulting Spanned on the main thread. setText(String) postpones the work until the view has
 * a width, because the image getters are built with the content width. Each call disposes the
 * previous load, so only the latest HTML ends up displayed.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 显示Html格式的文字和图片。图片在后台线程下载，按控件宽度缩放；src不是完整地址时加上Constant.IMAGE_URL
 */
public class RichTextView extends TextView {

    /**
     * Holds the in-flight parse so a newer setText can cancel it.
     */
    private Disposable loadDisposable;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overload takes a String, so calls with a String argument come here, while other
     * CharSequence values go straight to TextView.setText.
     */
    public void setText(final String html) {
        // Before the first measure the width is 0 and the getters would get a negative content
        // width; posting defers the work until loadRichText can read a measured width.
        if (getMeasuredWidth() == 0) {
            // 还没有测量宽度，等布局后再加载
            post(new Runnable() {
                @Override
                public void run() {
                    loadRichText(html);
                }
            });
        } else {
            loadRichText(html);
        }
    }

    private void loadRichText(String html) {
        // The width given to both getters is the space inside the horizontal padding.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final DefaultImageGetter urlImageGetter = new DefaultImageGetter(getContext(), width);
        final CustomUrlImageGetter nameImageGetter = new CustomUrlImageGetter(getContext(), width);
        final Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Any source starting with "http", including "https", goes to the url getter;
                // everything else goes to the other getter.
                return source.startsWith("http") ? urlImageGetter.getDrawable(source) : nameImageGetter.getDrawable(source);
            }
        };
        if (loadDisposable != null) {
            // Disposing prevents an older, slower parse from replacing the text of a newer call.
            loadDisposable.dispose();
        }
        // Null HTML is parsed as an empty string, which clears the view.
        loadDisposable = Single.just(html == null ? "" : html)
                .map(new Function<String, Spanned>() {
                    @Override
                    public Spanned apply(String s) throws Exception {
                        // The map step runs on the io scheduler, so every getDrawable call,
                        // including any network fetch, runs off the main thread.
                        return EditableHtml.fromHtml(s, imageGetter, null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Spanned>() {
                            @Override
                            public void accept(Spanned spanned) throws Exception {
                                // RichTextView.super reaches TextView's setText from inside the
                                // anonymous Consumer; observeOn puts this call on the main thread.
                                RichTextView.super.setText(spanned);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the error is only logged and the previous text stays
                                // shown.
                                Log.e("RichTextLoad", "" + throwable.getMessage());
                            }
                        }
                );
    }
}
