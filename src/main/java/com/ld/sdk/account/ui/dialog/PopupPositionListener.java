/*
 * Places a PositionedDialog beside an anchor once its content is laid out and has a real width: it
 * computes window x and y, applies them, reveals the root view 200 ms later and unregisters itself
 * so it runs once.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

class PopupPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PositionedDialog dialog;
	final int anchorX;
	final boolean alignedRight;
	final int dialogWidth;
	final int anchorY;
	final int dialogHeight;
	final boolean isWider;
	final int margin;
	PopupPositionListener(PositionedDialog dialog, int anchorX, boolean isWider, int dialogWidth, int anchorY, int dialogHeight, boolean alignedRight, int margin) {
		this.dialog = dialog;
		this.anchorX = anchorX;
		this.isWider = isWider;
		this.dialogWidth = dialogWidth;
		this.anchorY = anchorY;
		this.dialogHeight = dialogHeight;
		this.alignedRight = alignedRight;
		this.margin = margin;
	}
	@Override
	public void onGlobalLayout() {
		// Uses integer division: for dialogWidth 320 the wider case subtracts 160 - 20 = 140,
		// otherwise the full 320, plus the content's measured width.
		dialog.layoutParams.x = anchorX - (isWider ? (dialogWidth / 2 - dialogWidth / 2 / 2 / 2 / 2) : dialogWidth) - dialog.contentView.getWidth();
		dialog.layoutParams.y = anchorY + dialogHeight / 2 / 2;
		if (!alignedRight) {
			dialog.layoutParams.x += (dialogWidth / 2 + margin);
			dialog.layoutParams.y += (isWider ? margin / 2 : margin) / 2;
		}
		dialog.getWindow().setAttributes(dialog.layoutParams);
		dialog.rootView.postDelayed(new ShowViewTask(this), 200);
		dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
