/*
 * An AlertDialog subclass plus a fluent Builder: the setters record a title, a message and button
 * texts with listeners, and create() applies only the values that were set to a new dialog.
 * create() does not show the dialog; the caller calls show() on what it returns.
 */
package com.calvebex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框: 标题, 内容, 确定/取消按钮
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter returns this so calls can be chained; setting the same item twice keeps the last
	 * value.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/*
		 * 按钮的监听收到的 dialog 就是创建出的对话框
		 */
		public CustomDialog create() {
			// Each create() call builds a new dialog from the values recorded so far, so one
			// Builder can produce several dialogs.
			CustomDialog dialog = new CustomDialog(context);
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			if (positiveText != null) {
				// A button appears whenever its text is set, even with a null listener; a tap on
				// it still dismisses the dialog.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			return dialog;
		}
	}
}
