/*
 * Loads the whole APK into memory, scans backwards for the zip end-of-central-directory record,
 * then tries the signing block entry before the zip comment. Every multi-byte field is read
 * little-endian, as both the zip and signing block formats store them.
 */
package com.ld.sdk.account.channel.common;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reads the channel written into an APK: the APK Signing Block entry CHANNEL_BLOCK_ID (v2), else
 * the zip comment ending in [channel][length, 2 bytes][V1_MAGIC] (v1). null when there is none.
 */
public class ChannelReader {

    public static String getChannel(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            // The record is 22 bytes and may be followed by a comment of up to 0xffff bytes, so
            // only that window is searched, from the end, taking the first match.
            for (int i = data.length - 22; i >= Math.max(0, data.length - 22 - 0xffff); i--) {
                if (buf.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The central directory offset sits at byte 16 of the record; a signing block, when
            // present, ends right before that offset.
            String channel = readV2(buf, buf.getInt(eocd + 16));
            return channel != null ? channel : readV1(data, eocd);
        }
    }

    private static String readV2(ByteBuffer buf, int cdOffset) throws Exception {
        // The block ends with a 16-byte magic preceded by its 8-byte size, so at least 32 bytes
        // must lie before the directory for these reads to stay in range.
        if (cdOffset < 32 || !"APK Sig Block 42".equals(new String(buf.array(), cdOffset - 16, 16,
                "US-ASCII"))) {
            return null;
        }
        long size = buf.getLong(cdOffset - 24);
        // The size excludes the block's leading 8-byte size field, and the id-value pairs start
        // after that field. For example, cdOffset 1000 and size 200 give the block start 792 and
        // the first pair at 800.
        int pos = (int) (cdOffset - size - 8) + 8;
        // The pairs stop before the trailing size and magic, which take 24 bytes.
        while (pos < cdOffset - 24) {
            long len = buf.getLong(pos);
            int id = buf.getInt(pos + 8);
            if (id == ChannelConstants.CHANNEL_BLOCK_ID) {
                // Each pair's length counts its 4-byte id, so the value is len - 4 bytes starting
                // right after the id.
                return new String(buf.array(), pos + 12, (int) len - 4,
                        ChannelConstants.CONTENT_CHARSET);
            }
            // Skips the 8-byte length field plus len bytes to reach the next pair.
            pos += 8 + (int) len;
        }
        return null;
    }

    private static String readV1(byte[] data, int eocd) throws Exception {
        // The comment length is the 2-byte little-endian field at offset 20 of the record.
        int commentLen = (data[eocd + 20] & 0xff) | (data[eocd + 21] & 0xff) << 8;
        int end = eocd + 22 + commentLen;
        int magic = ChannelConstants.V1_MAGIC.length;
        if (commentLen < magic + ChannelConstants.SHORT_LENGTH || !Arrays.equals(
                ChannelConstants.V1_MAGIC, Arrays.copyOfRange(data, end - magic, end))) {
            return null;
        }
        int lenPos = end - magic - ChannelConstants.SHORT_LENGTH;
        int len = (data[lenPos] & 0xff) | (data[lenPos + 1] & 0xff) << 8;
        // The channel bytes lie directly before the length field. For a comment ending at end, the
        // magic is the last m bytes, the length takes the 2 bytes before it, and the channel takes
        // the len bytes before those.
        return new String(data, lenPos - len, len, ChannelConstants.CONTENT_CHARSET);
    }
}
