/*
 * Process-wide holder that owns at most one floating button at a time. The button is created on
 * the first attach for the given activity and parked at the right edge. Later attaches are ignored
 * until detach destroys it, and hide and show are forwarded only when a button exists.
 */
package com.cybenia.user.view.ui.floatWindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cybenia.sdk.GameSdkImpl;

public class FloatingButtonImpl {
    private FloatingActionButton floatingActionButton;
    /**
     * The instance is created lazily and thread-safely when the holder class is loaded.
     */
    private static class FloatingButtonInstance {
        private static final FloatingButtonImpl INSTANCE = new FloatingButtonImpl();
    }

    public static FloatingButtonImpl getInstance() {
        return FloatingButtonInstance.INSTANCE;
    }

    public void attachFloatWindow(final Activity activity, View.OnClickListener clickListener) {

        if (floatingActionButton == null) {
            // The anonymous subclass captures the activity for as long as the button exists.
            floatingActionButton = new FloatingActionButton() {
                @Override
                public Activity mActivity() {
                    return activity;
                }
                @Override
                public Context applicationContext() {
                    return GameSdkImpl.getInstance().mApplicationContext;
                }
            };
            floatingActionButton.attachFloatWindow(false);
        }
    }

    public void detachFloatWindow() {
        if (floatingActionButton != null) {
            floatingActionButton.destroy();
        }
        // The field is cleared so that the next attach builds a new button.
        floatingActionButton = null;
    }

    public void hideFloatWindow() {
        if (floatingActionButton != null) {
            floatingActionButton.hideFloatWindow();
        }
    }

    public void showFloatWindow() {
        if (floatingActionButton != null) {
            floatingActionButton.showFloatWindow();
        }
    }

}
