/*
 * Round-trips JSON through Encryption under a key built from a timestamp string. The key is the
 * MD5 of the timestamp written twice, then reduced by StrUtil.getEvenStr to 16 characters.
 * Decrypting with the same timestamp must give back the text, and a timestamp one higher must not.
 */
package com.cybenia.common.util.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class EncryptionTest {

    /** The key ApiClientAccount derives from a request's timestamp _t. */
    private static String key(String t) {
        String base = EncoderUtil.encodeByMD5(t);
        return StrUtil.getEvenStr(base + base);
    }

    @Test
    public void sealedTextReadsBackOnlyUnderItsTimestampsKey() {
        String json = "{\"user_name\":\"u1\",\"password\":\"secret1\"}";
        String sealed = Encryption.encrypt(json, key("1797114487"));
        // The derived key must be exactly 16 characters long.
        assertEquals(16, key("1797114487").length());
        assertEquals(json, Encryption.decrypt(sealed, key("1797114487")));
        assertNotEquals(json, Encryption.decrypt(sealed, key("1797114488")));
    }
}
