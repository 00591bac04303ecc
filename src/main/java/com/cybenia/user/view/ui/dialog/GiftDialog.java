/*
 * A dialog that shows a title, a message and a gift code, plus a copy-code view whose text and
 * click action come from the caller. The close icon dismisses it and outside touches do not. Back
 * is not intercepted, so it still cancels the dialog by default.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GiftDialog extends Dialog {
	public TextView content, title, giftCodeView;
	TextView copyCodeView;
	private ImageView closeView;

	public GiftDialog(Context context) {
		super(context, context.getResources()
				.getIdentifier(
						"ald_gift_dialog", "style",
						context.getPackageName()));
		init(context);
	}

	public void init(Context context) {
		setContentView(context.getResources().getIdentifier("gowan_dialog_gift", "layout",
				context.getPackageName()));
		copyCodeView = findViewById(context.getResources().getIdentifier("copy_code", "id",
				getContext().getPackageName()));

		title = findViewById(context.getResources().getIdentifier("title", "id",
				getContext().getPackageName()));

		content = findViewById(context.getResources()
				.getIdentifier("content", "id", getContext().getPackageName()));

		giftCodeView = findViewById(context.getResources().getIdentifier("gift_code", "id",
				getContext().getPackageName()));

		closeView = findViewById(context.getResources().getIdentifier("iv_close", "id",
				getContext().getPackageName()));

		setCanceledOnTouchOutside(false);
		closeView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * This writes the layout's title TextView, not the window title.
	 */
	public void setTitle(String titleString) {
		title.setText(titleString);
	}

	public void setContent(String contentString) {
		content.setText(contentString);
	}

	public void setCode(String codeString) {
		giftCodeView.setText(codeString);
	}

	public void setCopyCodeText(String textString) {
		copyCodeView.setText(textString);
	}

	/**
	 * Copying the code is entirely up to this listener, because the view has no click action of
	 * its own.
	 */
	public void setCopyCodeClick(View.OnClickListener listener) {
		copyCodeView.setOnClickListener(listener);
	}
}
