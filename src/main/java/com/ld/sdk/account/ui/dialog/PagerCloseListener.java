/*
 * Pager close callback that sets the MsgDialog's isSuccess flag to false and then closes the
 * dialog. The flag is set first so the dismiss listener reports false.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.adapter.MsgViewPagerAdapter;

class PagerCloseListener implements MsgViewPagerAdapter.OnClickListener {
    final MsgDialog dialog;
    PagerCloseListener(MsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.isSuccess = false;
        dialog.close();
    }
}
