/*
 * Builds an untitled exit dialog from the ld_dialog_tips layout, sizes its content for the screen
 * orientation and wires its close, exit and download buttons to handlers that read the
 * exitListener and closeListener fields at click time. Outside touches do not close it and the
 * back key is consumed, so the user leaves through its buttons. Listeners are set through the
 * setters after construction.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.AdaptationUtils;
import com.ld.sdk.common.util.ResIdManger;

public class ExitTipsDialog extends Dialog {

	public ExitTipsDialog(Context context) {
		super(context, ResIdManger.getResId(context, "style", "KKKDialog"));
		this.setCanceledOnTouchOutside(false);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "ld_dialog_tips"), null);
		this.setContentView(view);
		//设置dialog的横竖屏适配宽高
		LinearLayout dialogContentLayout=(LinearLayout)ResIdManger.getResViewId(context,"dialog_content_layout",view);
		AdaptationUtils.setExitDialogWH(context,dialogContentLayout);

		// The close view is found through the dialog itself, which works only because
		// setContentView has already run.
		ImageView close = (ImageView) this.findViewById(ResIdManger.getResId(context, "id", "kkk_dialog_close"));
		Button exit = (Button) view.findViewById(ResIdManger.getResId(context, "id", "exit"));
		Button download = (Button) view.findViewById(ResIdManger.getResId(context, "id", "download_app"));

		// With the flag true, the title is made INVISIBLE, which keeps its space in the layout,
		// and the exit hint is shown.
		boolean downUrlNotEmpty = true;
		View mExitHint = ResIdManger.getResViewId(context,"exit_hint",view);
		TextView mTitle = (TextView) ResIdManger.getResViewId(context,"title_tv",view);
		//mExitHint与mTitle设置显示一个
		if (downUrlNotEmpty) {
			mTitle.setVisibility(View.INVISIBLE);
			mExitHint.setVisibility(View.VISIBLE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mExitHint.setVisibility(View.GONE);
		}

		close.setOnClickListener(new CloseClickListener(this));
		exit.setOnClickListener(new ExitClickListener(this));
		download.setOnClickListener(new DownloadClickListener(this));
	}

	/**
	 * Both listeners are optional; every click handler checks for null before calling them.
	 */
	ExitListener exitListener;
	CloseListener closeListener;

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public interface ExitListener {
		void onExit();
	}

	public interface CloseListener {
		void onClose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so it does not close the dialog; all other keys
		// keep default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
