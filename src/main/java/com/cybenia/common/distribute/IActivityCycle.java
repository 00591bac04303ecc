/*
 * Activity lifecycle hooks a channel receives on top of IChannel. ChannelApi forwards only
 * onResume and onPause to the SDK.
 */
package com.cybenia.common.distribute;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCycle extends IChannel {

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);
    
	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

}
