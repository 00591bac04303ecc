/*
 * Listens to a coupon list animation and, when it ends, sets the dialog's coupon list to GONE only
 * if built with show false; start and repeat events do nothing.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {
	final CouponPayDialog dialog;
	final boolean show;
	AnimationVisibilityListener(CouponPayDialog dialog, boolean show) {
		this.dialog = dialog;
		this.show = show;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!show) {
			dialog.couponListView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
