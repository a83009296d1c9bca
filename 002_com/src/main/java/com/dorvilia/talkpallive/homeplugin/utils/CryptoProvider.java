package com.dorvilia.talkpallive.homeplugin.utils;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Gives back the "Crypto" provider's seedable SHA1PRNG that Android N removed, so that one seed
 * always derives the same AES key. On a device it is the platform's Harmony implementation; where
 * that class is absent (a JVM), the JDK's SHA1PRNG, which is seedable as well.
 */
public final class CryptoProvider extends Provider {

    private static final String HARMONY_SHA1PRNG =
            "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl";

    public CryptoProvider() {
        super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        String impl;
        try {
            Class.forName(HARMONY_SHA1PRNG);
            impl = HARMONY_SHA1PRNG;
        } catch (ClassNotFoundException e) {
            impl = PlatformSha1Prng.class.getName();
        }
        put("SecureRandom.SHA1PRNG", impl);
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * SHA1PRNG of the platform's default providers, as a service of this provider
     */
    public static final class PlatformSha1Prng extends SecureRandomSpi {

        private final SecureRandom random;

        public PlatformSha1Prng() throws Exception {
            // the JDK's own provider: an OpenSSL-backed first provider (Conscrypt) ignores seeds
            random = Security.getProvider("SUN") != null
                    ? SecureRandom.getInstance("SHA1PRNG", "SUN") : SecureRandom.getInstance("SHA1PRNG");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
