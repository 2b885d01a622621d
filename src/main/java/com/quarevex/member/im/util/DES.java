/*
 * Encrypts and decrypts message text with DES in CBC mode with PKCS5 padding. The UTF-8 bytes of
 * the key string serve as both key and IV, and the ciphertext is carried as Base64 without line
 * breaks.
 */
package com.quarevex.member.im.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5, IV = key bytes) of message content, Base64 text.
 */
public class DES {
    public static String encryptDES(String text, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decryptDES(String text, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec and the IV both read only the first 8 key bytes, so bytes after the eighth
        // have no effect, and a key shorter than 8 UTF-8 bytes makes this throw.
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(k, 0, 8));
        return c;
    }
}
