/*
 * Click listener that pops the top page from the user center window's view stack on each click.
 */
package com.ld.sdk;

import android.view.View;

class PopViewClickListener implements View.OnClickListener {
    final UserCenterPopupWindow window;

    PopViewClickListener(UserCenterPopupWindow userCenterPopupWindow) {
        this.window = userCenterPopupWindow;
    }

    public void onClick(View view) {
        this.window.popViewFromStack();
    }
}
