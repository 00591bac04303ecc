package com.ld.sdk.account.channel;

import android.content.Context;

import com.ld.sdk.account.channel.common.ChannelReader;

import java.io.File;

/**
 * The channel ("channelId-subChannelId") written into the installed APK, null when none.
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) throws Exception {
        // sourceDir is the installed APK. If that path is not a file, the result is null rather
        // than an error.
        File apk = new File(context.getApplicationInfo().sourceDir);
        return apk.isFile() ? ChannelReader.getChannel(apk) : null;
    }
}
