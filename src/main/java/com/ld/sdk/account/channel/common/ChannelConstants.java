/*
 * Shared constants: an eight-byte magic marker, the two-byte width of a short, the UTF-8 charset
 * name and a block ID.
 */
package com.ld.sdk.account.channel.common;

public class ChannelConstants {
    static final byte[] V1_MAGIC = new byte[] {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h' };

    static final int SHORT_LENGTH = 2;

    public static final String CONTENT_CHARSET = "UTF-8";

    /**
     * APK签名分块中渠道信息块的ID
     */
    public static final int CHANNEL_BLOCK_ID = 0x881155ff;
}
