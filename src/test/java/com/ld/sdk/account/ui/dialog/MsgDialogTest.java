/*
 * Checks that MsgDialog, given an empty notice list, shows no dialog at all.
 */
package com.ld.sdk.account.ui.dialog;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The LD message and game-notice dialog. */
@RunWith(RobolectricTestRunner.class)
public class MsgDialogTest {
    @Test
    public void noGameNoticesShowNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MsgDialog(activity, new ArrayList<>(), true, null);
        // Robolectric clears shown dialogs between tests, so null here means this constructor
        // showed none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
