/*
 * A Dialog themed with the style named "ald_gift_dialog". Its init sets nothing, so it shows no
 * content of its own.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class DatePickerDialog extends Dialog {
	public DatePickerDialog(Context context) {
		super(context, context.getResources()
				.getIdentifier(
						"ald_gift_dialog", "style",
						context.getPackageName()));
		init(context);
	}

	private void init(Context context){
	}

}
