package com.galsavik.homedelivery.security;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * The app's RSA key pair, made once per process and sent as the X-Key of Authenticate.
 */
public class RSAUtils {

    private static KeyPair keyPair;

    /**
     * The X.509 encoded public key as Base64 text; callers strip the line breaks.
     */
    public static synchronized String getRSAPublicKey() {
        try {
            if (keyPair == null) {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                keyPairGenerator.initialize(2048);
                keyPair = keyPairGenerator.generateKeyPair();
            }
            return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
