/*
 * Returns a SecureRandom, preferring the platform's strong instance on API 26 and later, and using
 * the default constructor below that or when no strong algorithm is available.
 */
package unnamed;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

public final class SecureRandomFactory {

    public static SecureRandom create() {
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT < 26) {
            LOGGER.info("SecureRandomFactory", "Android API 26 use SecureRandom", true);
            secureRandom = new SecureRandom();
        } else {
            try {
                // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm is
                // configured, and the catch turns that into a logged default SecureRandom.
                secureRandom = SecureRandom.getInstanceStrong();
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256, secureRandom);
            } catch (NoSuchAlgorithmException e) {
                LOGGER.error("SecureRandomFactory", "getInstanceStrong NoSuchAlgorithmException", true);
                secureRandom = new SecureRandom();
            }
        }

        return secureRandom;
    }
}
