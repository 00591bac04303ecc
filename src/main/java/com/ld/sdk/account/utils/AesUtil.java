/*
 * Encrypts strings to Base64 text and decrypts such text back, using AES in CBC mode with PKCS5
 * padding. Both directions build the cipher from the same constant key and IV, so getDesString
 * reverses getEncString.
 */
package com.ld.sdk.account.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codec of the saved account file and the stored login info: AES/CBC, Base64 text. A text that
 * can't be coded gives "".
 */
public class AesUtil {
    private static final byte[] KEY = "ld.sdk.account.k".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ld.sdk.account.v".getBytes(StandardCharsets.UTF_8);

    public String getEncString(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps line breaks out of the output. The decode below uses the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a null text included, yields "" instead of an exception.
            return "";
        }
    }

    public String getDesString(String text) {
        try {
            // Text that is not valid Base64 or not whole cipher blocks throws here and gives "".
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher is built per call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
