/*
 * Wraps AES/CBC/PKCS5Padding encryption and decryption for raw bytes and for JSON. encryptJson
 * serializes an object with Gson, encrypts it through encrypt and Base64-encodes the result;
 * decryptJsonWebxNew Base64-decodes its input and decrypts it back to a JSON string. Each of the
 * four methods builds its cipher IV from the shared AES_IV and returns null when anything throws.
 */
package com.galsavik.homedelivery.security;

import android.util.Base64;

import com.google.gson.Gson;
import com.galsavik.homedelivery.utils.WebxCommon;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Read once when the class is initialized, so WebxCommon must be usable by then; its bytes in
     * the platform default charset serve as the IV in every method.
     */
    public static final String AES_IV = WebxCommon.getInstance().getAES_IV();

    public static byte[] decrypt(byte[] encrypted, byte[] keyBytes, byte[] ivBytes) {
        byte[] original = null;
        try {
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            System.err.print(e);
        }
        return original;
    }

    /**
     * Returns the decrypted JSON as a String typed as Object, or null if decoding or decryption
     * fails, for example with a wrong key or bad padding.
     */
    public static Object decryptJsonWebxNew(String encrypted, byte[] keyBytes, byte[] ivBytes) {
        String decryptedJson = null;
        try {
            byte[] encode = encrypted.getBytes("UTF-8");
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));
            byte[] decoded = Base64.decode(encode, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(decoded);
            decryptedJson = new String(decrypted);
        } catch (Exception e) {
            System.err.print(e);
            e.printStackTrace();
        }
        return decryptedJson;
    }

    public static byte[] encrypt(byte[] plainTextBytes, byte[] keyBytes, byte[] ivBytes) {
        byte[] cipherText = null;
        try {
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));
            cipherText = cipher.doFinal(plainTextBytes);
        } catch (Exception e) {
            System.err.print(e);
        }
        return cipherText;
    }

    public static String encryptJson(Object plainJsonObject, byte[] keyBytes, byte[] ivBytes) {
        String encrypted = null;
        try {
            String jsonIn = new Gson().toJson(plainJsonObject);
            byte[] encryptedBytes = encrypt(jsonIn.getBytes(), keyBytes, ivBytes);
            // Base64.DEFAULT inserts line breaks. If encrypt returned null, this call throws, and
            // the exception is caught so the method yields null.
            encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            System.err.print(e);
        }
        return encrypted;
    }

}
