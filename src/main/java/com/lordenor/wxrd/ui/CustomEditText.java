package com.lordenor.wxrd.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that runs a callback (closing its dialog) when Back is pressed while the input method
 * is up.
 */
public class CustomEditText extends EditText {
	private Runnable hideDialog;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHideDialog(Runnable hideDialog) {
		this.hideDialog = hideDialog;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction() && null != hideDialog) {
			hideDialog.run();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
