package com.cybenia.common.util.encoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SDKStrUtilTest {

    /** The SDK server's request key: every 7th character of the text repeated four times, 16 at most. */
    @Test
    public void evenStrTakesEverySeventhCharOfTheTextRepeatedFourTimes() {
        String md5 = "0123456789abcdef0123456789abcdef";
        assertEquals("07e5c3a18f6d4b29", SDKStrUtil.getEvenStr(md5 + md5));
        // "abc" repeated four times has 12 characters, so only indexes 0 and 7 exist: a and b.
        assertEquals("ab", SDKStrUtil.getEvenStr("abc"));
    }
}
