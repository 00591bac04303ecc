package com.cybenia.user.view.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's own screens: each one says which screen orientation it wants, and it is
 * applied when the screen is created.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before each subclass builds its content, so every screen
        // gets its orientation at creation.
        setRequestedOrientation(setOrientation());
    }

    /**
     * @return an ActivityInfo.SCREEN_ORIENTATION_* value
     */
    public abstract int setOrientation();
}
