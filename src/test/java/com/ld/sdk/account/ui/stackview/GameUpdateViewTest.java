/*
 * Checks that when the update download reports an error, the forced-update page's download button
 * switches to the retry label.
 */
package com.ld.sdk.account.ui.stackview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forced-update page of the LD login screen. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateViewTest {
    @Test
    public void aFailedDownloadOffersARetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener passed in does nothing; only the button text is checked.
        GameUpdateView view = new GameUpdateView(activity, v -> { });
        view.updateDownloadListener.error();
        assertEquals("重新更新", view.download_btn.getText().toString());
    }
}
