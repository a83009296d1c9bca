/*
 * Turns a text seed and a string into uppercase hex ciphertext and back. encrypt and decrypt each
 * derive an AES key from the seed bytes, run a Cipher over the default-charset bytes, and convert
 * between bytes and hex. The key comes from a SHA1PRNG SecureRandom seeded with the seed and fed
 * to a 256-bit KeyGenerator, with the provider picked by API level.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import com.dorvilia.talkpallive.utils.DeviceUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("TrulyRandom")
public class AESUtil {
    private static final String HEX_CHARS = "0123456789ABCDEF";
    /**
     * API levels compared with Build.VERSION.SDK_INT in generateKey to choose how the SecureRandom
     * is obtained.
     */
    private static final int SDK_JELLY_BEAN_MR1 = 17;
    private static final int SDK_NOUGAT = 24;

    public AESUtil() {
    }

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = generateKey(seed.getBytes());
        byte[] result = encryptBytes(rawKey, cleartext.getBytes());
        return bytesToHex(result);
    }

    /**
     * Reverses encrypt only when the same seed yields the same key bytes as it did during
     * encryption.
     */
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = generateKey(seed.getBytes());
        byte[] enc = hexToBytes(encrypted);
        byte[] result = decryptBytes(rawKey, enc);
        return new String(result);
    }

    // Derives a 256-bit AES key from the seed via a seeded SHA1PRNG
    @SuppressLint("TrulyRandom")
    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        if(Build.VERSION.SDK_INT >= SDK_JELLY_BEAN_MR1) {
            if(Build.VERSION.SDK_INT >= SDK_NOUGAT) {
                L.logInfo("加密：ANDROID_N  sdk是：" + Build.VERSION.SDK_INT);
                sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            } else {
                L.logInfo("加密：sdk是：" + Build.VERSION.SDK_INT);
                sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            }
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }

        sr.setSeed(seed);
        // setSeed runs before the generator draws from sr, and 256 bits gives a 32-byte key.
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE; a bare "AES" leaves mode and padding to the provider's
        // default.
        cipher.init(1, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE, with the same transformation as encryptBytes.
        cipher.init(2, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHexString(String s) {
        return bytesToHex(s.getBytes());
    }

    public static String hexToString(String s) {
        byte[] baKeyword = hexToBytes(s);
        return new String(baKeyword);
    }

    public static byte[] hexToBytes(String s) {
        // Two hex digits per byte, so an odd trailing digit is dropped and a non-hex pair makes
        // Integer.valueOf throw; "FF" parses to 255, which byteValue wraps to -1.
        int iLen = s.length() / 2;
        byte[] baRet = new byte[iLen];

        for(int i = 0; i < iLen; ++i) {
            baRet[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        return baRet;
    }

    public static String bytesToHex(byte[] buf) {
        if(buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for(int i = 0; i < buf.length; ++i) {
                appendHex(result, buf[i]);
            }

            return result.toString();
        }
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 15 undoes sign extension: for b = -1, b >> 4 is -1 and & 15 gives 15, so
        // both digits are 'F'.
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    /**
     * the part of the key seed that the app itself holds
     */
    public static String getKeyPart() {
        return "talkpal";
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
