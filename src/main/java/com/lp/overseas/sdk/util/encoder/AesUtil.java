/*
 * An instance wrapper that passes a string to SDKStrUtil encode or decode and returns that result
 * unchanged, keeping no state of its own.
 */
package com.lp.overseas.sdk.util.encoder;

import com.cybenia.common.util.encoder.SDKStrUtil;

/**
 * 字符串加密与解密，同 SDKStrUtil.encode / decode
 */
public class AesUtil {

    public String getEncString(String str) {
        return SDKStrUtil.encode(str);
    }

    public String getDesString(String str) {
        return SDKStrUtil.decode(str);
    }
}
