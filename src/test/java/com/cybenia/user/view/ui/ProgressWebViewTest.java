/*
 * Two checks on ProgressWebView. A download that no app can open starts nothing from the page. A
 * view built with the three-argument constructor takes a progress value and scrolls.
 */
package com.cybenia.user.view.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's web page view: downloads handed to another app, and the view built from a style. */
@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

    @Test
    public void aDownloadNoAppOpensLeavesThePageOpen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the magnet download has nowhere to go.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ProgressWebView view = new ProgressWebView(page);
        shadowOf(view).getDownloadListener().onDownloadStart("magnet:?xt=urn:btih:1", "", "", "application/x-bittorrent", 1);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aViewBuiltWithAStyleScrollsAndShowsProgress() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes and style 0; scrollTo(0, 40) must leave getScrollY at 40.
        ProgressWebView view = new ProgressWebView(page, null, 0);
        view.setProgressBarProgress(50);
        view.scrollTo(0, 40);
        assertEquals(40, view.getScrollY());
    }
}
