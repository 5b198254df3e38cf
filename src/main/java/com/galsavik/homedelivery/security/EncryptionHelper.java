/*
 * Encrypts text to Base64 or decrypts Base64 back to text with AES, choosing the scheme by Android
 * version. On API 27 and below, a 128-bit key comes from a seeded SHA1PRNG and is used in ECB
 * mode; on later versions, a fixed key and IV are used in CBC mode. The boolean flag picks the
 * direction, and any exception is printed and gives a null result.
 */
package com.galsavik.homedelivery.security;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.galsavik.homedelivery.utils.WebxCommon;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

    /**
     * IV for the newer branch; for AES/CBC, IvParameterSpec needs these UTF-8 bytes to be 16 long.
     */
    private static final String initVector = "encryptionIntVec";


    /**
     * When decrypting, plainText must be Base64 that the same branch's encryption produced, since
     * each branch uses its own key setup.
     */
    public String crypto(Context applicationContext, String plainText, boolean isDecrpt) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                WebxCommon webxCommon = WebxCommon.getInstance();

                // Key is derived deterministically from a fixed seed
                SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
                localSecureRandom.setSeed("PLACEHOLDER_SEED".getBytes());

                KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                // The 128-bit key is drawn from localSecureRandom, so the key depends on the seed
                // set above.
                keyGen.init(128, localSecureRandom);
                SecretKey secretKey = keyGen.generateKey();
                byte[] enCodeFormat = secretKey.getEncoded();
                SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");

                // Encryption object
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                byte[] plainTextBytes = plainText.getBytes("UTF-8");
                byte[] encryptPass = null, decryptPass = null;

                //Encryption
                if (!isDecrpt) {
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                    webxCommon.showLogs(applicationContext, "Before encryption  : " + plainTextBytes);
                    encryptPass = cipher.doFinal(plainTextBytes);
                    // Base64.DEFAULT adds a newline every 76 characters and at the end, so the
                    // returned string ends in a newline.
                    byte[] base64EncryptedPWD = Base64.encode(encryptPass, Base64.DEFAULT);
                    String encriptedToString = new String(base64EncryptedPWD);
                    webxCommon.showLogs(applicationContext, "Encrypted : " + encriptedToString);
                    return encriptedToString;
                } else {
                    //Decrytion

                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    webxCommon.showLogs(applicationContext, "Before decryption  : " + plainTextBytes);
                    // The input is decoded from Base64 before decryption; malformed Base64 or bad
                    // padding throws, and the method returns null.
                    decryptPass = cipher.doFinal(Base64.decode(plainTextBytes, Base64.DEFAULT));
                    return new String(decryptPass);
                }
            } else {
                IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec("PLACEHOLDER_KEY1".getBytes("UTF-8"), "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                if (isDecrpt) {
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                    byte[] original = cipher.doFinal(Base64.decode(plainText.getBytes("UTF-8"), Base64.DEFAULT));
                    return new String(original);
                } else {
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                    return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only after an exception in either branch.
        return null;
    }
}
