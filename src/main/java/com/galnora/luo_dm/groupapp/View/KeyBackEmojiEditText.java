/*
 * An emoji edit text that reports back key releases to a listener before the input method handles
 * them, without changing how the key is handled.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * 自定义键盘返回事件接口,用以表情切换按键返回
 */
public class KeyBackEmojiEditText extends EmojiconEditText {
	private BackListener listener;

	public KeyBackEmojiEditText(Context context) {
		super(context);
	}

	public KeyBackEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyBackEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing null turns the callback off.
	 */
	public void setBackListener(BackListener listener){
		this.listener = listener;
	}


	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release of the back key calls the listener, so it runs once per back press.
		if ((KeyEvent.KEYCODE_BACK == keyCode)&&event.getAction()==KeyEvent.ACTION_UP&&listener!=null) {
			listener.back(this);
		}
		// Returning false passes the event on, so the input method and the default back handling
		// still receive it.
		return false;
	}

	public interface BackListener{
		void back(TextView v);
	}
}
