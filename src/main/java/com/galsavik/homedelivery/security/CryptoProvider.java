package com.galsavik.homedelivery.security;

import java.security.Provider;

/**
 * Gives EncryptionHelper a SHA1PRNG that is deterministic once seeded, mapped to the JDK's
 * SHA1PRNG implementation.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG SecureRandom");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
}
