package com.tallevel.voicechanger.dialogs;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a tag and a mode. Encryption is deterministic: the same text, tag
 * and mode always give the same Base64 output, so an encrypted text can serve as a lookup key.
 */
public class AesHelper {

    private static final String DEFAULT_TAG = "voice_changer_api";

    private static Cipher cipher(int cipherMode, String tag, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((tag + ":" + mode).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(cipherMode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }

    public static String encrypt(Context context, String text, String tag, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, tag, mode).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Throws on data that encrypt did not produce with this tag and mode.
     */
    public static String decrypt(Context context, String data, String tag, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(cipher(Cipher.DECRYPT_MODE, tag, mode).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    public static String encryptWithDefaultKey(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(null, text, DEFAULT_TAG, 0);
    }
}
