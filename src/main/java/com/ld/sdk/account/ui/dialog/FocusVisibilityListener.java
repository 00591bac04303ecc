/*
 * Shows the layout's underline view while the watched view has focus and makes it INVISIBLE,
 * keeping its space, when focus leaves.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class FocusVisibilityListener implements View.OnFocusChangeListener {
	final CustomLinearLayout layout;
	FocusVisibilityListener(CustomLinearLayout layout) {
		this.layout = layout;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			layout.lineView.setVisibility(View.VISIBLE);
		else
			layout.lineView.setVisibility(View.INVISIBLE);
	}
}
