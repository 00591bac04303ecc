/*
 * Application-level hooks, base context attachment and onCreate, for channels that also implement
 * IChannel.
 */
package com.cybenia.common.distribute;

import android.app.Application;
import android.content.Context;

/**
 * 渠道的生命周期接口，在对应的生命周期中，渠道将会被回调
 */
public interface IApplication extends IChannel {

	void attachBaseContext(Application application, Context base);
	void applicationOnCreate(Application application);
}
